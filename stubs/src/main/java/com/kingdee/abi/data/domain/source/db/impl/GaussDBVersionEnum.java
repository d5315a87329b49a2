// Stand-in for the engine's class GaussDBVersionEnum.
package com.kingdee.abi.data.domain.source.db.impl;

public enum GaussDBVersionEnum {
  GaussDB300, GaussDB100;
  public String toPersistance() { return null; }
}
