// Stand-in for the engine's class NodeFactory.
package com.kingdee.abi.msgbus.sort;

import com.kingdee.abi.msgbus.model.node.Node;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NodeFactory {
  private static final List<INodeCreate> CREATORS = new CopyOnWriteArrayList<>();

  public static void registCreator(INodeCreate creator) {
    // a creator of the same class registered again replaces the earlier one
    CREATORS.removeIf(c -> c.getClass() == creator.getClass());
    CREATORS.add(creator);
  }

  /** The node the first registered creator makes for this id, or null when none makes one. */
  public static Node createNode(String nodeId) {
    for (INodeCreate creator : CREATORS) {
      Node node = creator.createNode(nodeId);
      if (node != null) {
        return node;
      }
    }
    return null;
  }
}
