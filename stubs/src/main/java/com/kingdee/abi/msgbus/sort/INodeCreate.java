// Stand-in for the engine's class INodeCreate.
package com.kingdee.abi.msgbus.sort;

import com.kingdee.abi.msgbus.model.node.Node;

public interface INodeCreate {
  Node createNode(String nodeId);
}
