// Stand-in for the engine's class AbstractException.
package com.kingdee.abi.common.exception;

public abstract class AbstractException extends Exception {
  private final int errorCode;
  public AbstractException(int errorCode) { super(); this.errorCode = errorCode; }
  public AbstractException(String message, int errorCode) { super(message); this.errorCode = errorCode; }
  public AbstractException(Throwable cause, int errorCode) { super(cause); this.errorCode = errorCode; }
  public AbstractException(String message, Throwable cause, int errorCode) { super(message, cause); this.errorCode = errorCode; }
  public int getErrorCode() { return errorCode; }
}
