// Stand-in for the engine's class SpaceType.
package com.kingdee.abi.collaboration.model;

/** Space types kept in T_ABI_COLLA_SPACE.FSPACETYPE; any other value is a team space. */
public enum SpaceType {
  PERSONAL(1), PRESET(2);
  private int value;
  SpaceType(int value) { this.value = value; }
  public int getValue() { return value; }
}
