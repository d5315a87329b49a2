// Stand-in for the platform's class FunctionPermission.
package kd.bos.permission.service;

import kd.bos.permission.model.perm.req.user.GetUsableEntitiesInfoReq;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class FunctionPermission {
  /** The usable entities of the request's user, from the permission data of that user. */
  public static String getUsableEntitiesInfo(GetUsableEntitiesInfoReq req) {
    return PermissionServiceHelper.getUsableEntitiesInfo(req.getUserId());
  }
}
