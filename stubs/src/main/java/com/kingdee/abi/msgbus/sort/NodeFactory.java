// Stand-in for the engine's class NodeFactory.
package com.kingdee.abi.msgbus.sort;

public class NodeFactory {
  public static void registCreator(INodeCreate creator) {}
}
