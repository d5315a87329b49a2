// Stand-in for the engine's class AbstractDBConnectException.
package com.kingdee.abi.data.exception.db;

public abstract class AbstractDBConnectException extends Exception {
  protected AbstractDBConnectException(Throwable cause) { super(cause); }
}
