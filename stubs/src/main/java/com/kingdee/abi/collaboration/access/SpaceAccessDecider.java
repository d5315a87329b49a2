// Stand-in for the engine's class SpaceAccessDecider.
package com.kingdee.abi.collaboration.access;

import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessInterceptorFactory;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.access.IAccessAroundInterceptor;
import com.kingdee.abi.collaboration.domain.CollaborationSpaceDomain;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import java.sql.SQLException;

/**
 * Decides whether the current user may enter a space by asking the registered permission provider
 * (SpacePermissionProviderFactory), with the interceptors registered for this class
 * (AccessInterceptorFactory) run before and after the decision.
 */
public class SpaceAccessDecider {

  /**
   * How the engine runs a call marked with CheckSpacePermit: a non-null result of an interceptor's
   * beforeAccess is final; otherwise the decision passes through every afterAccess.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public AccessResult access(CheckSpacePermit annotation, AccessContext accessContext, String spaceId) {
    for (IAccessAroundInterceptor interceptor : AccessInterceptorFactory.getInterceptors(SpaceAccessDecider.class)) {
      AccessResult before = interceptor.beforeAccess(this, annotation, accessContext);
      if (before != null) {
        return before;
      }
    }
    AccessResult result = decide(spaceId);
    for (IAccessAroundInterceptor interceptor : AccessInterceptorFactory.getInterceptors(SpaceAccessDecider.class)) {
      result = interceptor.afterAccess(this, annotation, accessContext, result);
    }
    return result;
  }

  private AccessResult decide(String spaceId) {
    if (spaceId == null) {
      return new AccessResult(true, CollaborationSpaceDomain.NO_CURRENT_SPACE, null);
    }
    try {
      int code = SpacePermissionProviderFactory.getProvider().verifySpace(spaceId);
      return new AccessResult(code != 0, code, spaceId);
    } catch (AbstractIntegratedException | SQLException e) {
      throw new IllegalStateException(e);
    }
  }
}
