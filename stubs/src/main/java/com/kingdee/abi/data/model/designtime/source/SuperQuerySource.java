// Stand-in for the engine's class SuperQuerySource.
package com.kingdee.abi.data.model.designtime.source;

import com.kingdee.abi.data.model.designtime.AbstractSource;
import java.util.List;

public class SuperQuerySource extends AbstractSource {
  private String dbAddress;
  private String dbName;
  private String name;
  private String ownerId;
  private String password;
  private String schema;
  private String userName;
  private List<DBSource.UserSQL> userSqls;
  public SuperQuerySource(String name, List<DBSource.UserSQL> userSqls, String ownerId, String schema) {
    this.name = name;
    this.userSqls = userSqls;
    this.ownerId = ownerId;
    this.schema = schema;
  }
  public void setAddress(String dbAddress, String dbName, String userName, String password) {
    this.dbAddress = dbAddress;
    this.dbName = dbName;
    this.userName = userName;
    this.password = password;
  }
  public String getName() { return name; }
  public List<DBSource.UserSQL> getUserSqls() { return userSqls; }
  public String getDbAddress() { return dbAddress; }
  public String getDbName() { return dbName; }
  public String getUserName() { return userName; }
  public String getPassword() { return password; }
  public String getOwnerId() { return ownerId; }
  public String getSchema() { return schema; }
}
