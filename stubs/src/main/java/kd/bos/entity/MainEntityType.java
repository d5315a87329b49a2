// Stand-in for the platform's class MainEntityType.
package kd.bos.entity;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;

public class MainEntityType implements IDataEntityType {
  private boolean dbIgnore;
  private String name;
  private ISimpleProperty primaryKey;
  public String getName() { return name; }
  public boolean isDbIgnore() { return dbIgnore; }
  public ISimpleProperty getPrimaryKey() { return primaryKey; }
}
