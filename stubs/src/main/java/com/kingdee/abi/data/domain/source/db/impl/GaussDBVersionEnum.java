// Stand-in for the engine's class GaussDBVersionEnum.
package com.kingdee.abi.data.domain.source.db.impl;

public enum GaussDBVersionEnum {
  GaussDB300("300"), GaussDB100("100");
  private final String version;
  GaussDBVersionEnum(String version) { this.version = version; }
  public String toPersistance() { return version; }
}
