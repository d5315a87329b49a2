// Stand-in for the engine's class JDBCModel.
package com.kingdee.abi.data.domain.source.db;

public class JDBCModel {
  public JDBCModel(String driverClassName, String url, String userName, String password) {}
}
