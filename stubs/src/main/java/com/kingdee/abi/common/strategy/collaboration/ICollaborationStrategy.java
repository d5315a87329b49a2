// Stand-in for the engine's class ICollaborationStrategy.
package com.kingdee.abi.common.strategy.collaboration;

import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.schedule.model.TimeRange;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ICollaborationStrategy extends ICustomStrategy {
  Map<String, List<TimeRange>> getSpaceHandOverScheduleCount(String userId) throws AbstractIntegratedException, SQLException;
  String getSpaceCreator(String spaceId);
  Set<String> querySpaceIdsByCreatorId(String userId) throws AbstractIntegratedException, SQLException;
  Map<String, String> getSpaceNameByIds(Set<String> spaceIds) throws AbstractIntegratedException, SQLException;
}
