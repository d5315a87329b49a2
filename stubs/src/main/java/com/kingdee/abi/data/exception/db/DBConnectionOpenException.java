// Stand-in for the engine's class DBConnectionOpenException.
package com.kingdee.abi.data.exception.db;

public class DBConnectionOpenException extends AbstractDBConnectException {
  public DBConnectionOpenException(Throwable cause) { super(cause); }
}
