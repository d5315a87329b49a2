// Stand-in for the engine's class LeafNode.
package com.kingdee.abi.data.model.vo;

public class LeafNode extends AbstractNode {
  private String type;
  public LeafNode() {}
  public void setType(String type) { this.type = type; }

  public String getType() { return type; }
}
