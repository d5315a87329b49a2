// Stand-in for the engine's class DBSource.
package com.kingdee.abi.data.model.designtime.source;

import com.kingdee.abi.data.model.designtime.AbstractSource;
import java.util.List;

public class DBSource extends AbstractSource {
  private String dbAddress;
  private String dbName;
  private DBSource.DBType dbType;
  private String dbVersion;
  private String name;
  private String ownerId;
  private String password;
  private String schema;
  private String userName;
  private List<DBSource.UserSQL> userSqls;
  public DBSource() {}
  public void setName(String name) { this.name = name; }
  public void setDbName(String dbName) { this.dbName = dbName; }
  public DBSource.DBType getDbType() { return dbType; }
  public void setDbType(DBSource.DBType dbType) { this.dbType = dbType; }
  public void setDbVersion(String dbVersion) { this.dbVersion = dbVersion; }
  public String getDbAddress() { return dbAddress; }
  public void setDbAddress(String dbAddress) { this.dbAddress = dbAddress; }
  public void setUserName(String userName) { this.userName = userName; }
  public void setPassword(String password) { this.password = password; }
  public String getOwnerId() { return ownerId; }
  public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
  public String getSchema() { return schema; }
  public void setSchema(String schema) { this.schema = schema; }
  public void addUserSql(DBSource.UserSQL userSql) {
    if (userSqls == null) {
      userSqls = new java.util.ArrayList<>();
    }
    userSqls.add(userSql);
  }
  public void setUserSqls(List<DBSource.UserSQL> userSqls) { this.userSqls = userSqls; }

  public String getName() { return name; }
  public String getDbName() { return dbName; }
  public String getDbVersion() { return dbVersion; }
  public String getUserName() { return userName; }
  public String getPassword() { return password; }
  public List<DBSource.UserSQL> getUserSqls() { return userSqls; }

  public enum DBType {
    ORACLE, SQLSERVER, POSTGRESQL, MYSQL, DM, GAUSSDB, KINGBASE, TDSQL, GBASE, TIDB, VASTBASE, YASHANDB, OCEANBASE_ORACLE, CLICKHOUSE, FLYDB;
  }

  public static class UserSQL {
  }
}
