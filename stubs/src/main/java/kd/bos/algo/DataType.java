// Stand-in for the platform's class DataType.
package kd.bos.algo;

public class DataType {
  public static final DataType StringType = new DataType("String");

  private final String name;

  private DataType(String name) { this.name = name; }

  public String getName() { return name; }

  @Override
  public String toString() { return name; }
}
