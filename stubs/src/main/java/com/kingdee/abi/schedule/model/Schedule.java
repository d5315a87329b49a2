// Stand-in for the engine's class Schedule.
package com.kingdee.abi.schedule.model;

import java.util.Date;

/** A schedule as the engine's designer gives it: when it first runs and how it repeats. */
public class Schedule {
  private String cronExpression;
  private Date startTime;
  public String getCronExpression() { return cronExpression; }
  public void setCronExpression(String cronExpression) { this.cronExpression = cronExpression; }
  public Date getStartTime() { return startTime; }
  public void setStartTime(Date startTime) { this.startTime = startTime; }
}
