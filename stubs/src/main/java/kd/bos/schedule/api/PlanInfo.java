// Stand-in for the platform's class PlanInfo.
package kd.bos.schedule.api;

import java.util.Calendar;

public class PlanInfo {
  private String cronExpression;
  private Calendar endTime;
  private String jobId;
  private String name;
  private String number;
  private Calendar startTime;
  public PlanInfo() {}
  public void setJobId(String jobId) { this.jobId = jobId; }
  public void setNumber(String number) { this.number = number; }
  public void setName(String name) { this.name = name; }
  public void setStartTime(Calendar startTime) { this.startTime = startTime; }
  public void setEndTime(Calendar endTime) { this.endTime = endTime; }
  public void setCronExpression(String cronExpression) { this.cronExpression = cronExpression; }
  public String getJobId() { return jobId; }
  public String getNumber() { return number; }
  public String getName() { return name; }
  public Calendar getStartTime() { return startTime; }
  public Calendar getEndTime() { return endTime; }
  public String getCronExpression() { return cronExpression; }
}
