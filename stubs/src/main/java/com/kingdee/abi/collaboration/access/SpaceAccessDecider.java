// Stand-in for the engine's class SpaceAccessDecider.
package com.kingdee.abi.collaboration.access;

import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.access.IAccessAroundInterceptor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Decides whether the current user may enter a space, asking the registered permission provider,
 * with the registered access interceptors run before and after the decision.
 */
public class SpaceAccessDecider {
  private static volatile ISpacePermissionProvider permissionProvider;
  private static final List<IAccessAroundInterceptor<SpaceAccessDecider, CheckSpacePermit>> INTERCEPTORS =
      new CopyOnWriteArrayList<>();

  // setup calls by which the host registers its provider and interceptors
  public static void registerPermissionProvider(ISpacePermissionProvider provider) { permissionProvider = provider; }
  public static ISpacePermissionProvider getPermissionProvider() { return permissionProvider; }
  public static void registerInterceptor(IAccessAroundInterceptor<SpaceAccessDecider, CheckSpacePermit> interceptor) {
    INTERCEPTORS.add(interceptor);
  }

  /**
   * How the engine runs a call marked with CheckSpacePermit: a non-null result of an interceptor's
   * beforeAccess is final; otherwise the decision passes through every afterAccess.
   */
  public AccessResult access(CheckSpacePermit annotation, AccessContext accessContext, String spaceId) {
    for (IAccessAroundInterceptor<SpaceAccessDecider, CheckSpacePermit> interceptor : INTERCEPTORS) {
      AccessResult before = interceptor.beforeAccess(this, annotation, accessContext);
      if (before != null) {
        return before;
      }
    }
    AccessResult result = decide(spaceId);
    for (IAccessAroundInterceptor<SpaceAccessDecider, CheckSpacePermit> interceptor : INTERCEPTORS) {
      result = interceptor.afterAccess(this, annotation, accessContext, result);
    }
    return result;
  }

  private AccessResult decide(String spaceId) {
    if (spaceId == null) {
      return new AccessResult(true, 3371002, null);
    }
    try {
      int code = permissionProvider.verifySpace(spaceId);
      return new AccessResult(code != 0, code, spaceId);
    } catch (AbstractIntegratedException | SQLException e) {
      throw new IllegalStateException(e);
    }
  }
}
