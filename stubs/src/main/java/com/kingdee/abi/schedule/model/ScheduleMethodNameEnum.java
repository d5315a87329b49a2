// Stand-in for the engine's class ScheduleMethodNameEnum.
package com.kingdee.abi.schedule.model;

public enum ScheduleMethodNameEnum {
  ;
  private AppTypeEnum appTypeEnum;
  public static ScheduleMethodNameEnum fromMethodName(String methodName) { return null; }
  public AppTypeEnum getAppTypeEnum() { return appTypeEnum; }
}
