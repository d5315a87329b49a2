// Stand-in for the engine's class DBConnection.
package com.kingdee.abi.dbmanage.model;

import com.kingdee.abi.data.model.designtime.AbstractSource;

public class DBConnection {
  private boolean dBCenterSource;
  private AbstractSource dbSource;
  public DBConnection(AbstractSource dbSource, boolean dBCenterSource) {
    this.dbSource = dbSource;
    this.dBCenterSource = dBCenterSource;
  }
  public AbstractSource getDbSource() { return dbSource; }
  public boolean isDBCenterSource() { return dBCenterSource; }
}
