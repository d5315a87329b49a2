// Stand-in for the platform's class AppInfo.
package kd.bos.entity;

import kd.bos.dataentity.entity.ILocaleString;

public class AppInfo {
  // app state read by the module's app checks (AppUtil.checkAppPerm); setup through the setters
  private boolean metadataExist = true;
  private boolean enable = true;
  private boolean cloudEnable = true;
  public boolean isMetadataExist() { return metadataExist; }
  public void setMetadataExist(boolean metadataExist) { this.metadataExist = metadataExist; }
  public boolean isEnable() { return enable; }
  public void setEnable(boolean enable) { this.enable = enable; }
  public boolean isCloudEnable() { return cloudEnable; }
  public void setCloudEnable(boolean cloudEnable) { this.cloudEnable = cloudEnable; }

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
