// Stand-in for the engine's class JDBCConnectionPool.
package com.kingdee.abi.data.domain.source.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCConnectionPool {
  /** Loads the model's driver class, which registers itself with DriverManager. */
  public static void checkDriver(JDBCModel model) {
    try {
      Class.forName(model.getDriverClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException("JDBC driver not found: " + model.getDriverClassName(), e);
    }
  }

  public static Connection createRawConnection(JDBCModel model) throws SQLException {
    return DriverManager.getConnection(model.getUrl(), model.getUserName(), model.getPassword());
  }
}
