// Stand-in for the platform's class FunctionPermission.
package kd.bos.permission.service;

import kd.bos.permission.model.perm.req.user.GetUsableEntitiesInfoReq;

public class FunctionPermission {
  public static String getUsableEntitiesInfo(GetUsableEntitiesInfoReq req) { return null; }
}
