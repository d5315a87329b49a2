// Stand-in for the engine's class MethodInvokeUtil: injectors registered per interface, run on a
// service the way the engine prepares one before calling it.
package com.kingdee.abi.util;

import com.kingdee.abi.common.context.UserContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MethodInvokeUtil {
  private static final Map<Class<?>, IInterfaceInjector<?>> INJECTORS = new ConcurrentHashMap<>();

  public static <T> void registInterfaceInjector(Class<T> clazz, MethodInvokeUtil.IInterfaceInjector<T> injector) {
    INJECTORS.put(clazz, injector);
  }

  /** Runs every injector whose interface the service implements. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void inject(UserContext userContext, Object service, Object... parameters) {
    for (Map.Entry<Class<?>, IInterfaceInjector<?>> entry : INJECTORS.entrySet()) {
      if (entry.getKey().isInstance(service)) {
        ((IInterfaceInjector) entry.getValue()).injector(userContext, service, parameters);
      }
    }
  }

  public interface IInterfaceInjector<T> {
    void injector(UserContext userContext, T service, Object... parameters);
  }
}
