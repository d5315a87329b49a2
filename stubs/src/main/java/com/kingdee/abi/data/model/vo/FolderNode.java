// Stand-in for the engine's class FolderNode.
package com.kingdee.abi.data.model.vo;

public class FolderNode extends AbstractNode {
  private int childCount;
  public FolderNode() {}
  public int getChildCount() { return childCount; }
  public void addChild(AbstractNode node) {}
}
