// Stand-in for the engine's class AbstractJobParam.
package com.kingdee.abi.schedule.model;

public abstract class AbstractJobParam {
  protected String pkId;
  public String getPkId() { return pkId; }
}
