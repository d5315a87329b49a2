// Stand-in for the engine's class LockRequireException.
package com.kingdee.abi.common.lock;

public class LockRequireException extends Exception {
  public LockRequireException(String message, Throwable cause) {
    super(message, cause);
  }
}
