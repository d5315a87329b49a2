// Stand-in for the platform's class FlexBaseDataProp.
package kd.bos.entity.qing;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.flex.FlexProperty;

/**
 * A flex property backed by base data: the base-data entity, its primary key, and the base-data
 * object found for a value. The object is valid while its "enable" is not "0".
 */
public class FlexBaseDataProp {
  private DynamicObject dynamicObject;
  private String entityName;
  private String primaryKey;
  private String supportedSubPropertysAsString;
  private final FlexProperty flexProperty;

  public FlexBaseDataProp(FlexProperty flexProperty, BasedataEntityType entityType) {
    this.flexProperty = flexProperty;
    this.entityName = entityType != null ? entityType.getName() : flexProperty.getValueSource();
    this.primaryKey = entityType != null && entityType.getPrimaryKey() != null ? entityType.getPrimaryKey().getName() : "id";
    this.supportedSubPropertysAsString = primaryKey + ",number,name,enable";
  }
  public void setDynamicObject(DynamicObject dynamicObject) { this.dynamicObject = dynamicObject; }
  public boolean checkValid() { return dynamicObject != null && !"0".equals(dynamicObject.getString("enable")); }
  public String getSupportedSubPropertysAsString() { return supportedSubPropertysAsString; }
  public String getPrimaryKey() { return primaryKey; }
  public String getEntityName() { return entityName; }

  public FlexProperty getFlexProperty() { return flexProperty; }
  public DynamicObject getDynamicObject() { return dynamicObject; }
}
