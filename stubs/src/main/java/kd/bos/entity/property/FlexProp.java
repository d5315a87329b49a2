// Stand-in for the platform's class FlexProp.
package kd.bos.entity.property;

public class FlexProp extends FieldProp {
  public FlexProp(String name, int dbType) {
    super(name, dbType);
  }
}
