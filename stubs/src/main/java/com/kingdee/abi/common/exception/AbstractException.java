// Stand-in for the engine's class AbstractException.
package com.kingdee.abi.common.exception;

public abstract class AbstractException extends Exception {
  public AbstractException(int errorCode) { super(); }
  public AbstractException(String message, int errorCode) { super(message); }
  public AbstractException(Throwable cause, int errorCode) { super(cause); }
  public AbstractException(String message, Throwable cause, int errorCode) { super(message, cause); }
}
