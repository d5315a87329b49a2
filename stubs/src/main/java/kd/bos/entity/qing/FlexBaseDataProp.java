// Stand-in for the platform's class FlexBaseDataProp.
package kd.bos.entity.qing;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.flex.FlexProperty;

public class FlexBaseDataProp {
  private DynamicObject dynamicObject;
  private String entityName;
  private String primaryKey;
  private String supportedSubPropertysAsString;
  public FlexBaseDataProp(FlexProperty flexProperty, BasedataEntityType entityType) {}
  public void setDynamicObject(DynamicObject dynamicObject) { this.dynamicObject = dynamicObject; }
  public boolean checkValid() { return false; }
  public String getSupportedSubPropertysAsString() { return supportedSubPropertysAsString; }
  public String getPrimaryKey() { return primaryKey; }
  public String getEntityName() { return entityName; }
}
