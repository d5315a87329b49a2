// Stand-in for the engine's class IDBExecutor.
package com.kingdee.abi.common.dao;

import java.sql.SQLException;

public interface IDBExecutor {
  String genStringId(String id);
  boolean execute(String sql, Object[] params) throws SQLException;
  <T> T query(String sql, Object[] params, ResultHandler<T> resultHandler) throws SQLException;
}
