// Stand-in for the engine's class SpaceType.
package com.kingdee.abi.collaboration.model;

public enum SpaceType {
  PERSONAL, PRESET;
  private int value;
  public int getValue() { return value; }
}
