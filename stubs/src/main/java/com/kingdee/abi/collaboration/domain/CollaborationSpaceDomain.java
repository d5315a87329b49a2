// Stand-in for the engine's class CollaborationSpaceDomain.
package com.kingdee.abi.collaboration.domain;

import com.kingdee.abi.collaboration.access.ISpacePermissionProvider;
import com.kingdee.abi.collaboration.access.SpacePermissionProviderFactory;
import com.kingdee.abi.collaboration.dao.CollaborationSpaceDao;
import com.kingdee.abi.collaboration.model.CollaborationSpacePO;
import com.kingdee.abi.collaboration.model.CollaborationSpaceVO;
import com.kingdee.abi.collaboration.model.SpaceType;
import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.model.TimeRange;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CollaborationSpaceDomain {
  /** No current space, or the space does not exist. */
  public static final int NO_CURRENT_SPACE = 3371002;
  /** The space exists but the user holds no permit in it. */
  public static final int NO_SPACE_PERMISSION = 3371003;

  private final IDBExecutor dbExecutor;
  private final UserContext userContext;
  private final CollaborationSpaceDao spaceDao;

  public CollaborationSpaceDomain(ITransactionManagement tx, IDBExecutor dbExecutor, UserContext userContext) {
    this.dbExecutor = dbExecutor;
    this.userContext = userContext;
    this.spaceDao = new CollaborationSpaceDao(dbExecutor);
  }

  /** Schedules (T_ABI_COLLA_SCHEDULE) of the spaces the user created, one entry per schedule. */
  public Map<String, List<TimeRange>> getSpaceHandOverScheduleCount(String userId) throws AbstractIntegratedException, SQLException {
    return dbExecutor.query("SELECT c.FSPACEID FROM T_ABI_COLLA_SCHEDULE c JOIN T_ABI_COLLA_SPACE s ON s.FID=c.FSPACEID WHERE s.FCREATORID=?",
        new Object[] {userId}, rs -> {
          Map<String, List<TimeRange>> result = new HashMap<>();
          while (rs.next()) {
            result.computeIfAbsent(rs.getString(1), k -> new ArrayList<>()).add(new TimeRange());
          }
          return result;
        });
  }

  public String getSpaceCreator(String spaceId) throws AbstractIntegratedException, SQLException {
    CollaborationSpacePO space = spaceDao.queryCollaborationSpace(spaceId);
    return space == null ? null : space.getCreatorId();
  }

  public List<CollaborationSpacePO> loadCollaborationSpacesByCreator(String userId) throws AbstractIntegratedException, SQLException {
    return querySpaces("FCREATORID=?", userId);
  }

  public Map<String, String> getSpaceNameByIds(Set<String> spaceIds) throws AbstractIntegratedException, SQLException {
    if (spaceIds == null || spaceIds.isEmpty()) {
      return Collections.emptyMap();
    }
    String marks = spaceIds.stream().map(id -> "?").collect(Collectors.joining(","));
    return querySpaces("FID IN (" + marks + ")", spaceIds.toArray()).stream()
        .collect(Collectors.toMap(CollaborationSpacePO::getId, CollaborationSpacePO::getName, (a, b) -> a, LinkedHashMap::new));
  }

  /**
   * 0 when the current user holds a permit in the space (asked of the registered permission
   * provider), NO_SPACE_PERMISSION when not, NO_CURRENT_SPACE when there is no such space.
   */
  public int checkSpacePermission(String spaceId) throws AbstractIntegratedException, SQLException {
    if (spaceId == null || spaceDao.queryCollaborationSpace(spaceId) == null) {
      return NO_CURRENT_SPACE;
    }
    ISpacePermissionProvider provider = SpacePermissionProviderFactory.getProvider();
    String userId = userContext == null ? null : userContext.getUserId();
    if (provider == null || userId == null || provider.permits(userId, spaceId).isEmpty()) {
      return NO_SPACE_PERMISSION;
    }
    return 0;
  }

  /** The user's default space is the personal space the user created. */
  public CollaborationSpaceVO queryUserDefaultSpace(String userId) throws AbstractIntegratedException, SQLException {
    List<CollaborationSpacePO> spaces = querySpaces("FCREATORID=? AND FSPACETYPE=?", userId, SpaceType.PERSONAL.getValue());
    return spaces.isEmpty() ? null : new CollaborationSpaceVO(spaces.get(0).getName());
  }

  public CollaborationSpacePO queryCollaborationSpace(String spaceId) throws AbstractIntegratedException, SQLException {
    return spaceDao.queryCollaborationSpace(spaceId);
  }

  private List<CollaborationSpacePO> querySpaces(String where, Object... params) throws SQLException {
    return dbExecutor.query("SELECT FID, FNAME, FSPACETYPE, FCREATORID FROM T_ABI_COLLA_SPACE WHERE " + where, params, rs -> {
      List<CollaborationSpacePO> spaces = new ArrayList<>();
      while (rs.next()) {
        spaces.add(new CollaborationSpacePO(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getString(4)));
      }
      return spaces;
    });
  }
}
