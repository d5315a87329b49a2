// Stand-in for the engine's class AbstractScheduleEngine.
package com.kingdee.abi.schedule;

import com.kingdee.abi.schedule.exception.ScheduleModelParseException;
import com.kingdee.abi.schedule.model.Schedule;
import java.util.Date;

public abstract class AbstractScheduleEngine implements IScheduleEngine {
  /** The schedule's cron expression; a schedule without one cannot be parsed. */
  protected String getExecuteCron(Schedule schedule) throws ScheduleModelParseException {
    if (schedule == null || schedule.getCronExpression() == null || schedule.getCronExpression().trim().isEmpty()) {
      throw new ScheduleModelParseException();
    }
    return schedule.getCronExpression().trim();
  }
  /** The schedule's start time; a schedule without one cannot be parsed. */
  protected Date getFirstExecuteTime(Schedule schedule) throws ScheduleModelParseException {
    if (schedule == null || schedule.getStartTime() == null) {
      throw new ScheduleModelParseException();
    }
    return schedule.getStartTime();
  }
}
