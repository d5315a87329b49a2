// Stand-in for the engine's class ScheduleExecuteVO.
package com.kingdee.abi.schedule.model;

public class ScheduleExecuteVO {
  private String id;
  private String methodName;
  public String getId() { return id; }
  public void setId(String id) { this.id = id; }
  public String getMethodName() { return methodName; }
  public void setMethodName(String methodName) { this.methodName = methodName; }
}
