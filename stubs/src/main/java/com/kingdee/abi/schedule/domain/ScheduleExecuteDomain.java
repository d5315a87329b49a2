// Stand-in for the engine's class ScheduleExecuteDomain.
package com.kingdee.abi.schedule.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecutePO;
import java.sql.SQLException;

public class ScheduleExecuteDomain {
  public ScheduleExecuteDomain(UserContext userContext, ITransactionManagement tx, IDBExecutor dbExecutor) {}
  public void updateExecuteState(String executeId, ExecuteStateEnum executeState) throws AbstractIntegratedException, SQLException {}
  public boolean isEnoughScheduleCount(String userId, String tenantId, com.kingdee.abi.schedule.model.AppTypeEnum appType) { return false; }
  public String insert(ScheduleExecutePO scheduleExecutePO) { return null; }
}
