// Stand-in for the engine's class FolderNode.
package com.kingdee.abi.data.model.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderNode extends AbstractNode {
  private final List<AbstractNode> children = new ArrayList<>();
  public FolderNode() {}
  public int getChildCount() { return children.size(); }
  public void addChild(AbstractNode node) { children.add(node); }

  public List<AbstractNode> getChildren() { return Collections.unmodifiableList(children); }
}
