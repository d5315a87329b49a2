// Stand-in for the engine's class ScheduleMethodNameEnum.
package com.kingdee.abi.schedule.model;

/** The schedule methods the engine knows, each with the product it belongs to. */
public enum ScheduleMethodNameEnum {
  PUSH("push", AppTypeEnum.qing),
  UPDATE_LAPP_THUMBNAIL("updateLappThumbnail", AppTypeEnum.qing),
  RPT_SNAP_ONCE_SCHEDULE("rptSnapOnceSchedule", AppTypeEnum.qing),
  MODEL_MATERIALIZED("modelMaterialized", AppTypeEnum.qing_modeler);
  private final String methodName;
  private final AppTypeEnum appTypeEnum;
  ScheduleMethodNameEnum(String methodName, AppTypeEnum appTypeEnum) {
    this.methodName = methodName;
    this.appTypeEnum = appTypeEnum;
  }
  public static ScheduleMethodNameEnum fromMethodName(String methodName) {
    for (ScheduleMethodNameEnum e : values()) {
      if (e.methodName.equals(methodName)) {
        return e;
      }
    }
    return null;
  }
  public AppTypeEnum getAppTypeEnum() { return appTypeEnum; }
}
