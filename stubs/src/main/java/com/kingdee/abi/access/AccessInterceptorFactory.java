// Stand-in for the engine's registry of the access interceptors the host supplies.
package com.kingdee.abi.access;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccessInterceptorFactory {
  private static final List<IAccessAroundInterceptor<?, ?>> INTERCEPTORS = new CopyOnWriteArrayList<>();

  public static void regist(IAccessAroundInterceptor<?, ?> interceptor) {
    INTERCEPTORS.add(interceptor);
  }

  /** The registered interceptors of a class. */
  public static List<IAccessAroundInterceptor<?, ?>> getInterceptors(Class<?> interceptClass) {
    return INTERCEPTORS.stream().filter(i -> i.getInterceptClass() == interceptClass).toList();
  }
}
