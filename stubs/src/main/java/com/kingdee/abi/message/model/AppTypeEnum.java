// Stand-in for the engine's class AppTypeEnum.
package com.kingdee.abi.message.model;

public enum AppTypeEnum {
  qing, qing_modeler;
  private String value;
  public String getValue() { return value; }
}
