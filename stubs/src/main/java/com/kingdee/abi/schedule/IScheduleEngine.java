// Stand-in for the engine's class IScheduleEngine.
package com.kingdee.abi.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;

public interface IScheduleEngine {
  void deleteJob(UserContext userContext, String scheduleName, String pkId) throws AbstractIntegratedException, ScheduleEngineException;
}
