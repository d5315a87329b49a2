/*
 * Message-bus receiver that stands for a form page. It reports node type cosmicForm and carries
 * the page id that CosmicFormMsgDeliverer sends to FormService.
 */
package kd.bos.mservice.abishared.msgbus;

import com.kingdee.abi.msgbus.model.node.Node;
import com.kingdee.abi.msgbus.model.node.NodeType;

/**
 * 表单类型的接收端
 *
 */
public class CosmicFormNode extends Node {

  private String pageId;

  @Override
  public NodeType getNodeType() {
    return NodeType.cosmicForm;
  }

  public String getPageId() {
    return pageId;
  }

  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

}
