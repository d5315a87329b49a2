// Stand-in for the platform's field property base class (a named property with a database type).
package kd.bos.entity.property;

import kd.bos.dataentity.metadata.ISimpleProperty;

public class FieldProp implements ISimpleProperty, IFieldHandle {
  private final String name;
  private final int dbType;

  public FieldProp(String name, int dbType) {
    this.name = name;
    this.dbType = dbType;
  }

  public String getName() { return name; }

  public Class<?> getPropertyType() { return Object.class; }

  public int getDbType() { return dbType; }
}
