// Stand-in for the engine's class SpacePermissionInjectorException.
package com.kingdee.abi.common.exception;

import com.kingdee.abi.collaboration.domain.CollaborationSpaceDomain;

public class SpacePermissionInjectorException {
  /** Message for a denied space access: 3371003 names the space and the default space, 3371002 the default space. */
  public static String getExceptionMsg(int code, String defaultSpaceName, String curSpaceName) {
    switch (code) {
      case CollaborationSpaceDomain.NO_SPACE_PERMISSION:
        return String.format("No permission in space \"%s\"; switched to your default space \"%s\".", curSpaceName, defaultSpaceName);
      case CollaborationSpaceDomain.NO_CURRENT_SPACE:
        return String.format("No current space; switched to your default space \"%s\".", defaultSpaceName);
      default:
        return null;
    }
  }
}
