// Stand-in for the engine's class ServiceFactory.
package com.kingdee.abi.common.framework.server.dependency;

public class ServiceFactory {
  public static void regist(String path, Class<?> serviceClass) {}
}
