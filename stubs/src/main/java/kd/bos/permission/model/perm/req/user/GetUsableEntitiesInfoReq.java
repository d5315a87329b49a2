// Stand-in for the platform's class GetUsableEntitiesInfoReq.
package kd.bos.permission.model.perm.req.user;

import java.util.Set;

public class GetUsableEntitiesInfoReq {
  private boolean needReturnNoPermCtrlEnt;
  public GetUsableEntitiesInfoReq(Long userId, Set<String> modelTypes, Object thirdArg) {}
  public void setNeedReturnNoPermCtrlEnt(boolean needReturnNoPermCtrlEnt) { this.needReturnNoPermCtrlEnt = needReturnNoPermCtrlEnt; }
}
