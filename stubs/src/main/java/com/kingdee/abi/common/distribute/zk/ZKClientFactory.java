// Stand-in for the engine's class ZKClientFactory.
package com.kingdee.abi.common.distribute.zk;

import org.apache.curator.framework.CuratorFramework;

public class ZKClientFactory {
  /** What the registered factory gives: a started Curator client. */
  public interface IZKClientFactory {
    CuratorFramework getClient();
  }

  private static volatile IZKClientFactory factoryImpl;

  public static void setFactoryImpl(Object factoryImpl) {
    ZKClientFactory.factoryImpl = (IZKClientFactory) factoryImpl;
  }

  /** The client of the registered factory. */
  public static CuratorFramework getClient() {
    if (factoryImpl == null) {
      throw new IllegalStateException("no ZooKeeper client factory registered");
    }
    return factoryImpl.getClient();
  }
}
