// Stand-in for the engine's class JDBCModel.
package com.kingdee.abi.data.domain.source.db;

public class JDBCModel {
  private final String driverClassName;
  private final String url;
  private final String userName;
  private final String password;
  public JDBCModel(String driverClassName, String url, String userName, String password) {
    this.driverClassName = driverClassName;
    this.url = url;
    this.userName = userName;
    this.password = password;
  }
  String getDriverClassName() { return driverClassName; }
  String getUrl() { return url; }
  String getUserName() { return userName; }
  String getPassword() { return password; }
}
