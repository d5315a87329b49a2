// Stand-in for the engine's class IAsyncDeliverMsg.
package com.kingdee.abi.msgbus.deliver;

import com.kingdee.abi.msgbus.model.message.Message;
import com.kingdee.abi.msgbus.model.node.Node;

public interface IAsyncDeliverMsg {
  void deliver(Node receiver, Message msg);
}
