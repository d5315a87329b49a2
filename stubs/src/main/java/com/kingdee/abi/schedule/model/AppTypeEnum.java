// Stand-in for the engine's class AppTypeEnum.
package com.kingdee.abi.schedule.model;

public enum AppTypeEnum {
  qing, qing_modeler;
}
