// Stand-in for the platform's class FormConfig.
package kd.bos.form;

import kd.bos.dataentity.entity.ILocaleString;

public class FormConfig {
  private String appId;
  private ILocaleString caption;
  private boolean customForm;
  private String entityTypeId;
  public boolean isCustomForm() { return customForm; }
  public String getEntityTypeId() { return entityTypeId; }
  public String getAppId() { return appId; }
  public ILocaleString getCaption() { return caption; }
  public void setCustomForm(boolean customForm) { this.customForm = customForm; }
  public void setEntityTypeId(String entityTypeId) { this.entityTypeId = entityTypeId; }
  public void setAppId(String appId) { this.appId = appId; }
  public void setCaption(ILocaleString caption) { this.caption = caption; }
}
