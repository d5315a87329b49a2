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
}
