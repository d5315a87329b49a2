// Stand-in for the engine's class NodeType.
package com.kingdee.abi.msgbus.model.node;

public enum NodeType {
  cosmicForm;
}
