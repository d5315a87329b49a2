// Stand-in for the engine's class Node.
package com.kingdee.abi.msgbus.model.node;

public abstract class Node {
  public abstract NodeType getNodeType();
}
