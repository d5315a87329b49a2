// Stand-in for the engine's class CollaborationSpacePO.
package com.kingdee.abi.collaboration.model;

public class CollaborationSpacePO {
  private String creatorId;
  private String id;
  private String name;
  private int spaceType;
  public CollaborationSpacePO(String id, String name, int spaceType, String creatorId) {
    this.id = id;
    this.name = name;
    this.spaceType = spaceType;
    this.creatorId = creatorId;
  }
  public String getId() { return id; }
  public int getSpaceType() { return spaceType; }
  public String getCreatorId() { return creatorId; }
  public String getName() { return name; }
}
