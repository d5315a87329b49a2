// Stand-in for the engine's class DelivererFactory.
package com.kingdee.abi.msgbus.deliver;

import com.kingdee.abi.msgbus.model.node.NodeType;

public class DelivererFactory {
  public static void regist(NodeType nodeType, IAsyncDeliverMsg deliverer) {}
}
