// Stand-in for the engine's class MethodInvokeUtil.
package com.kingdee.abi.util;

import com.kingdee.abi.common.context.UserContext;

public class MethodInvokeUtil {
  public static <T> void registInterfaceInjector(Class<T> clazz, MethodInvokeUtil.IInterfaceInjector<T> injector) {}

  public interface IInterfaceInjector<T> {
    void injector(UserContext userContext, T service, Object... parameters);
  }
}
