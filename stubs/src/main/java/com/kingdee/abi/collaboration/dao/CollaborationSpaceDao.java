// Stand-in for the engine's class CollaborationSpaceDao.
package com.kingdee.abi.collaboration.dao;

import com.kingdee.abi.collaboration.model.CollaborationRoleType;
import com.kingdee.abi.collaboration.model.CollaborationSpacePO;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import java.sql.SQLException;
import java.util.Set;

public class CollaborationSpaceDao {
  public CollaborationSpaceDao(IDBExecutor dbExecutor) {}
  public CollaborationSpacePO queryCollaborationSpace(String spaceId) throws AbstractIntegratedException, SQLException { return null; }
  public CollaborationRoleType queryUserHighestLevelRoleType(String userId, Set<String> roleIds, String spaceId) throws AbstractIntegratedException, SQLException { return null; }
}
