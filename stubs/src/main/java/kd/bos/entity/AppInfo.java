// Stand-in for the platform's class AppInfo.
package kd.bos.entity;

import kd.bos.dataentity.entity.ILocaleString;

public class AppInfo {
  private String cloudId;
  private String dbRoute;
  private String id;
  private ILocaleString name;
  public ILocaleString getName() { return name; }
  public String getId() { return id; }
  public String getCloudId() { return cloudId; }
  public String getDbRoute() { return dbRoute; }
  public void setName(ILocaleString name) { this.name = name; }
  public void setId(String id) { this.id = id; }
  public void setCloudId(String cloudId) { this.cloudId = cloudId; }
  public void setDbRoute(String dbRoute) { this.dbRoute = dbRoute; }
}
