// Stand-in for the engine's class ScheduleExecutePO.
package com.kingdee.abi.schedule.model;

public class ScheduleExecutePO {
  private AppTypeEnum appTypeEnum;
  private ExecuteStateEnum executeStateEnum;
  private String scheduleExecuterNameEnum;
  private String scheduleName;
  private String sourceId;
  private String sourceName;
  private String spaceId;
  private String tenantId;
  private String userId;
  public ScheduleExecutePO() {}
  public void setTenantId(String tenantId) { this.tenantId = tenantId; }
  public void setUserId(String userId) { this.userId = userId; }
  public void setScheduleName(String scheduleName) { this.scheduleName = scheduleName; }
  public void setSourceId(String sourceId) { this.sourceId = sourceId; }
  public void setSourceName(String sourceName) { this.sourceName = sourceName; }
  public void setScheduleExecuterNameEnum(String methodName) { this.scheduleExecuterNameEnum = methodName; }
  public void setExecuteStateEnum(ExecuteStateEnum executeStateEnum) { this.executeStateEnum = executeStateEnum; }
  public void setAppTypeEnum(AppTypeEnum appTypeEnum) { this.appTypeEnum = appTypeEnum; }
  public void setSpaceId(String spaceId) { this.spaceId = spaceId; }
  public String getTenantId() { return tenantId; }
  public String getUserId() { return userId; }
  public String getScheduleName() { return scheduleName; }
  public String getSourceId() { return sourceId; }
  public String getSourceName() { return sourceName; }
  public String getScheduleExecuterNameEnum() { return scheduleExecuterNameEnum; }
  public ExecuteStateEnum getExecuteStateEnum() { return executeStateEnum; }
  public AppTypeEnum getAppTypeEnum() { return appTypeEnum; }
  public String getSpaceId() { return spaceId; }
}
