// Stand-in for the engine's class IAccessAroundInterceptor.
package com.kingdee.abi.access;

import java.lang.annotation.Annotation;

public interface IAccessAroundInterceptor<T, A extends Annotation> {
  Class<T> getInterceptClass();
  AccessResult beforeAccess(T proxy, A annotation, AccessContext accessContext);
  AccessResult afterAccess(T proxy, A annotation, AccessContext accessContext, AccessResult result);
}
