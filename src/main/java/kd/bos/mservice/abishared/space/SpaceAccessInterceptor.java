/*
 * Around-interceptor for SpaceAccessDecider calls. It never changes the access decision and only
 * rewrites the message of a denied result. beforeAccess does no work. afterAccess passes a denied
 * result to redefineResult, which looks up the user's default space name and, for code 3371003,
 * the name of the space whose id is in the result data. For codes 3371002 and 3371003 it then
 * replaces the message with one built by SpacePermissionInjectorException from those names.
 */
package kd.bos.mservice.abishared.space;

import com.kingdee.abi.access.AccessContext;
import com.kingdee.abi.access.AccessResult;
import com.kingdee.abi.access.IAccessAroundInterceptor;
import com.kingdee.abi.collaboration.access.CheckSpacePermit;
import com.kingdee.abi.collaboration.access.SpaceAccessDecider;
import com.kingdee.abi.collaboration.domain.CollaborationSpaceDomain;
import com.kingdee.abi.collaboration.model.CollaborationSpacePO;
import com.kingdee.abi.collaboration.model.CollaborationSpaceVO;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.exception.SpacePermissionInjectorException;
import com.kingdee.abi.util.LogUtil;

import java.sql.SQLException;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;

public class SpaceAccessInterceptor implements IAccessAroundInterceptor<SpaceAccessDecider, CheckSpacePermit> {

  @Override
  public Class<SpaceAccessDecider> getInterceptClass() {
    return SpaceAccessDecider.class;
  }

  @Override
  public AccessResult beforeAccess(final SpaceAccessDecider proxy, final CheckSpacePermit annotation,
      final AccessContext accessContext) {
    return null;
  }

  @Override
  public AccessResult afterAccess(final SpaceAccessDecider proxy, final CheckSpacePermit annotation,
      final AccessContext accessContext, final AccessResult result) {

    // A null or allowed result passes through untouched. A denied result is changed in place, and
    // the same object is returned.
    if ((result != null) && result.isDenied()) {
      String appId = annotation.appType().getValue();

      // 重新定义权限校验异常信息
      redefineResult(result, accessContext.getUserContext(), appId);
    }
    return result;
  }

  public void redefineResult(AccessResult result, UserContext userContext, String appId) {

    CollaborationSpaceDomain spaceDomain = new CollaborationSpaceDomain(
        TransactionManagementImpl.getInstance(), DBExecutorImpl.getInstance(), userContext);
    // Both names start empty, so a missing space or a failed query still yields a message, built
    // with blank names.
    String defaultSpaceName = "";
    String curSpaceName = "";
    try {

      CollaborationSpaceVO defaultSpace = spaceDomain.queryUserDefaultSpace(userContext.getUserId());
      if (defaultSpace != null) {
        defaultSpaceName = defaultSpace.getName();
      }

      // For code 3371003 the result data is read as a space id, converted with String.valueOf, and
      // looked up to name the current space.
      if ((result.getCode() == 3371003)
          && (result.getData() != null)) {
        CollaborationSpacePO curSpace = spaceDomain
            .queryCollaborationSpace(String.valueOf((Object) result.getData()));
        if (curSpace != null) {
          curSpaceName = curSpace.getName();
        }
      }
    } catch (AbstractIntegratedException | SQLException ex) {
      // The error is only logged. The message is still rewritten below using whatever names were
      // found before the failure.
      LogUtil.error("Failed to query default space.", ex);
    }
    // Denials with other codes keep their original message, even though the default-space query
    // above has already run.
    if ((result.getCode() == 3371003)
        || (result.getCode() == 3371002)) {
      result.setMsg(SpacePermissionInjectorException.getExceptionMsg(result.getCode(), defaultSpaceName,
          curSpaceName));
    }
  }
}
