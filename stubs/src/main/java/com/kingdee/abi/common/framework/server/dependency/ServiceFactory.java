// Stand-in for the engine's class ServiceFactory: the service class that answers each request path.
package com.kingdee.abi.common.framework.server.dependency;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactory {
  private static final Map<String, Class<?>> SERVICES = new ConcurrentHashMap<>();

  public static void regist(String path, Class<?> serviceClass) {
    SERVICES.put(path, serviceClass);
  }

  /** The service class registered for the path, or null. */
  public static Class<?> getServiceClass(String path) {
    return SERVICES.get(path);
  }
}
