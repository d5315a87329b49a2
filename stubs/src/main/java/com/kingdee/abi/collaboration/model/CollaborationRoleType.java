// Stand-in for the engine's class CollaborationRoleType.
package com.kingdee.abi.collaboration.model;

public enum CollaborationRoleType {
  MEMBER, ADMIN, CREATOR;
  private int value;
  public int getValue() { return value; }
}
