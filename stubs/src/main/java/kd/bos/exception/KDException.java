// Stand-in for the platform's class KDException.
package kd.bos.exception;

public class KDException extends RuntimeException {
  public KDException(ErrorCode errorCode) {
    super(errorCode == null ? null : errorCode.getCode() + ": " + errorCode.getMessage());
  }
}
