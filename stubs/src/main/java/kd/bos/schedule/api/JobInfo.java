// Stand-in for the platform's class JobInfo.
package kd.bos.schedule.api;

import java.util.Map;

public class JobInfo {
  private String appId;
  private String name;
  private Map<String, Object> params;
  private long runByOrgId;
  private long runByUserId;
  private String taskClassname;
  public JobInfo() {}
  public void setAppId(String appId) { this.appId = appId; }
  public void setName(String name) { this.name = name; }
  public void setRunByUserId(long userId) { this.runByUserId = userId; }
  public void setTaskClassname(String taskClassName) { this.taskClassname = taskClassName; }
  public void setParams(Map<String, Object> params) { this.params = params; }
  public void setRunByOrgId(long orgId) { this.runByOrgId = orgId; }
  public String getAppId() { return appId; }
  public String getName() { return name; }
  public long getRunByUserId() { return runByUserId; }
  public String getTaskClassname() { return taskClassname; }
  public Map<String, Object> getParams() { return params; }
  public long getRunByOrgId() { return runByOrgId; }
}
