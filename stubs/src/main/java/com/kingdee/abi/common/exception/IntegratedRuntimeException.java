// Stand-in for the engine's class IntegratedRuntimeException.
package com.kingdee.abi.common.exception;

public class IntegratedRuntimeException extends RuntimeException {
  public IntegratedRuntimeException(Throwable cause) { super(cause); }
  public IntegratedRuntimeException(String message) { super(message); }
}
