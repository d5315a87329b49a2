// Stand-in for the engine's class CollaborationSpaceDomain.
package com.kingdee.abi.collaboration.domain;

import com.kingdee.abi.collaboration.model.CollaborationSpacePO;
import com.kingdee.abi.collaboration.model.CollaborationSpaceVO;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.model.TimeRange;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollaborationSpaceDomain {
  public CollaborationSpaceDomain(ITransactionManagement tx, IDBExecutor dbExecutor, UserContext userContext) {}
  public Map<String, List<TimeRange>> getSpaceHandOverScheduleCount(String userId) throws AbstractIntegratedException, SQLException { return null; }
  public String getSpaceCreator(String spaceId) throws AbstractIntegratedException, SQLException { return null; }
  public List<CollaborationSpacePO> loadCollaborationSpacesByCreator(String userId) throws AbstractIntegratedException, SQLException { return null; }
  public Map<String, String> getSpaceNameByIds(Set<String> spaceIds) throws AbstractIntegratedException, SQLException { return null; }
  public int checkSpacePermission(String spaceId) throws AbstractIntegratedException, SQLException { return 0; }
  public CollaborationSpaceVO queryUserDefaultSpace(String userId) throws AbstractIntegratedException, SQLException { return null; }
  public CollaborationSpacePO queryCollaborationSpace(String spaceId) throws AbstractIntegratedException, SQLException { return null; }
}
