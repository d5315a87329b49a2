// Stand-in for the engine's class CollaborationRoleType.
package com.kingdee.abi.collaboration.model;

public enum CollaborationRoleType {
  MEMBER(1), ADMIN(2), CREATOR(3);
  private int value;
  CollaborationRoleType(int value) { this.value = value; }
  public int getValue() { return value; }
}
