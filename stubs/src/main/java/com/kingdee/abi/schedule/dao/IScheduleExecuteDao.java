// Stand-in for the engine's class IScheduleExecuteDao.
package com.kingdee.abi.schedule.dao;

import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public interface IScheduleExecuteDao {
  int findPaySizeByTenantId(String tenantId) throws AbstractIntegratedException, SQLException;
  List<ScheduleExecuteVO> findScheduleExecuteByState(ExecuteStateEnum executeState, Date before) throws AbstractIntegratedException, SQLException;
  void updateExecuteState(String executeId, ExecuteStateEnum executeState) throws AbstractIntegratedException, SQLException;
  void deleteScheduleExecuteListByExecuteTime(Date executeTime) throws AbstractIntegratedException, SQLException;
}
