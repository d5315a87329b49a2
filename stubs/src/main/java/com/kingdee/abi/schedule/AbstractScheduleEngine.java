// Stand-in for the engine's class AbstractScheduleEngine.
package com.kingdee.abi.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;
import com.kingdee.abi.schedule.exception.ScheduleModelParseException;
import com.kingdee.abi.schedule.model.Schedule;
import java.util.Date;

public abstract class AbstractScheduleEngine implements IScheduleEngine {
  protected String getExecuteCron(Schedule schedule) throws ScheduleModelParseException { return null; }
  protected Date getFirstExecuteTime(Schedule schedule) throws ScheduleModelParseException { return null; }
  public void deleteJob(UserContext userContext, String scheduleName, String pkId) throws AbstractIntegratedException, ScheduleEngineException {}
}
