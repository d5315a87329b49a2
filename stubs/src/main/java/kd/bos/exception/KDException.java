// Stand-in for the platform's class KDException.
package kd.bos.exception;

public class KDException extends RuntimeException {
  private final ErrorCode errorCode;
  public KDException(ErrorCode errorCode) {
    super(errorCode == null ? null : errorCode.getCode() + ": " + errorCode.getMessage());
    this.errorCode = errorCode;
  }
  public ErrorCode getErrorCode() { return errorCode; }
}
