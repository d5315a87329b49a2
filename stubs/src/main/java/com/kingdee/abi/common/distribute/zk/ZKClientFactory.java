// Stand-in for the engine's class ZKClientFactory.
package com.kingdee.abi.common.distribute.zk;

public class ZKClientFactory {
  public static void setFactoryImpl(Object factoryImpl) {}
}
