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

  /** The Java type of the property's database type. */
  public Class<?> getPropertyType() {
    switch (dbType) {
      case java.sql.Types.CHAR: case java.sql.Types.VARCHAR: case java.sql.Types.NVARCHAR:
      case java.sql.Types.LONGVARCHAR: case java.sql.Types.CLOB:
        return String.class;
      case java.sql.Types.BIGINT:
        return Long.class;
      case java.sql.Types.INTEGER: case java.sql.Types.SMALLINT:
        return Integer.class;
      case java.sql.Types.DECIMAL: case java.sql.Types.NUMERIC:
        return java.math.BigDecimal.class;
      case java.sql.Types.DATE: case java.sql.Types.TIMESTAMP:
        return java.util.Date.class;
      case java.sql.Types.BOOLEAN:
        return Boolean.class;
      default:
        return Object.class;
    }
  }

  public int getDbType() { return dbType; }
}
