// Stand-in for the platform's class AdminDivisionProp.
package kd.bos.entity.property;

public class AdminDivisionProp extends FieldProp {
  public AdminDivisionProp(String name, int dbType) {
    super(name, dbType);
  }
}
