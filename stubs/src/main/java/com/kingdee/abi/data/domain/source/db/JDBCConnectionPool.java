// Stand-in for the engine's class JDBCConnectionPool.
package com.kingdee.abi.data.domain.source.db;

import java.sql.Connection;
import java.sql.SQLException;

public class JDBCConnectionPool {
  public static void checkDriver(JDBCModel model) {}
  public static Connection createRawConnection(JDBCModel model) throws SQLException { return null; }
}
