// Stand-in for the engine's class CollaborationSpaceDao.
package com.kingdee.abi.collaboration.dao;

import com.kingdee.abi.collaboration.model.CollaborationRoleType;
import com.kingdee.abi.collaboration.model.CollaborationSpacePO;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Spaces in T_ABI_COLLA_SPACE; members in T_ABI_COLLA_MEMBER, each a user ("user") or a platform
 * role ("role") holding a CollaborationRoleType value in a space.
 */
public class CollaborationSpaceDao {
  public static final String MEMBER_USER = "user";
  public static final String MEMBER_ROLE = "role";

  private final IDBExecutor dbExecutor;

  public CollaborationSpaceDao(IDBExecutor dbExecutor) { this.dbExecutor = dbExecutor; }

  public CollaborationSpacePO queryCollaborationSpace(String spaceId) throws AbstractIntegratedException, SQLException {
    return dbExecutor.query("SELECT FID, FNAME, FSPACETYPE, FCREATORID FROM T_ABI_COLLA_SPACE WHERE FID=?",
        new Object[] {spaceId}, rs -> rs.next() ? new CollaborationSpacePO(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getString(4)) : null);
  }

  public CollaborationRoleType queryUserHighestLevelRoleType(String userId, Set<String> roleIds, String spaceId) throws AbstractIntegratedException, SQLException {
    StringBuilder sql = new StringBuilder("SELECT MAX(FROLETYPE) FROM T_ABI_COLLA_MEMBER WHERE FSPACEID=? AND ((FMEMBERTYPE=? AND FMEMBERID=?)");
    List<Object> params = new ArrayList<>(Arrays.asList(spaceId, MEMBER_USER, userId));
    if (roleIds != null && !roleIds.isEmpty()) {
      sql.append(" OR (FMEMBERTYPE=? AND FMEMBERID IN (").append(String.join(",", Collections.nCopies(roleIds.size(), "?"))).append("))");
      params.add(MEMBER_ROLE);
      params.addAll(roleIds);
    }
    sql.append(')');
    return dbExecutor.query(sql.toString(), params.toArray(), rs -> {
      int value = rs.next() ? rs.getInt(1) : 0;
      for (CollaborationRoleType type : CollaborationRoleType.values()) {
        if (type.getValue() == value) {
          return type;
        }
      }
      return null;
    });
  }
}
