/*
 * Builds a CosmicFormNode for the message bus and stores the given node id, unchanged, as its page
 * id.
 */
package kd.bos.mservice.abishared.msgbus;

import com.kingdee.abi.msgbus.model.node.Node;
import com.kingdee.abi.msgbus.sort.INodeCreate;

public class CosmicFormNodeCreator implements INodeCreate {

  @Override
  public Node createNode(String nodeId) {
    CosmicFormNode node = new CosmicFormNode();
    node.setPageId(nodeId);
    return node;
  }
}
