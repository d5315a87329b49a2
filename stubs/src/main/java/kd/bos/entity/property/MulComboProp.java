// Stand-in for the platform's class MulComboProp.
package kd.bos.entity.property;

public class MulComboProp extends FieldProp {
  public MulComboProp(String name, int dbType) {
    super(name, dbType);
  }
}
