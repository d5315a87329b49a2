// Stand-in for the platform's class GetUsableEntitiesInfoReq.
package kd.bos.permission.model.perm.req.user;

import java.util.Set;

public class GetUsableEntitiesInfoReq {
  private boolean needReturnNoPermCtrlEnt;
  private final Long userId;
  private final Set<String> modelTypes;

  public GetUsableEntitiesInfoReq(Long userId, Set<String> modelTypes, Object thirdArg) {
    this.userId = userId;
    this.modelTypes = modelTypes;
  }
  public void setNeedReturnNoPermCtrlEnt(boolean needReturnNoPermCtrlEnt) { this.needReturnNoPermCtrlEnt = needReturnNoPermCtrlEnt; }

  public Long getUserId() { return userId; }
  public Set<String> getModelTypes() { return modelTypes; }
  public boolean isNeedReturnNoPermCtrlEnt() { return needReturnNoPermCtrlEnt; }
}
