// Stand-in for the engine's class DelivererFactory.
package com.kingdee.abi.msgbus.deliver;

import com.kingdee.abi.msgbus.model.message.Message;
import com.kingdee.abi.msgbus.model.node.Node;
import com.kingdee.abi.msgbus.model.node.NodeType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DelivererFactory {
  private static final Map<NodeType, IAsyncDeliverMsg> DELIVERERS = new ConcurrentHashMap<>();

  public static void regist(NodeType nodeType, IAsyncDeliverMsg deliverer) {
    DELIVERERS.put(nodeType, deliverer);
  }

  /** The deliverer registered for a node type, or null. */
  public static IAsyncDeliverMsg getDeliverer(NodeType nodeType) {
    return DELIVERERS.get(nodeType);
  }

  /** Hands the message to the deliverer registered for the receiver's node type; none registered sends nothing. */
  public static void deliver(Node receiver, Message msg) {
    IAsyncDeliverMsg deliverer = DELIVERERS.get(receiver.getNodeType());
    if (deliverer != null) {
      deliverer.deliver(receiver, msg);
    }
  }
}
