// Stand-in for the platform's class SqlParameter.
package kd.bos.db;

public class SqlParameter {
  private final Object value;

  public SqlParameter(Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }
}
