// Stand-in for the engine's class AbstractNode.
package com.kingdee.abi.data.model.vo;

public abstract class AbstractNode {
  private String commentInfo;
  private String displayName;
  private String name;
  public void setName(String name) { this.name = name; }
  public void setDisplayName(String displayName) { this.displayName = displayName; }
  public void setCommentInfo(String commentInfo) { this.commentInfo = commentInfo; }

  public String getName() { return name; }
  public String getDisplayName() { return displayName; }
  public String getCommentInfo() { return commentInfo; }
}
