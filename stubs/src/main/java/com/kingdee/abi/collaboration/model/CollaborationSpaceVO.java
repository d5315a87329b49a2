// Stand-in for the engine's class CollaborationSpaceVO.
package com.kingdee.abi.collaboration.model;

public class CollaborationSpaceVO {
  private String name;
  public CollaborationSpaceVO(String name) { this.name = name; }
  public String getName() { return name; }
}
