// Stand-in for the engine's class AppTypeEnum.
package com.kingdee.abi.message.model;

public enum AppTypeEnum {
  qing, qing_modeler;
  public String getValue() { return name(); }
}
