// Stand-in for the platform's class DataType.
package kd.bos.algo;

public class DataType {
  public static final DataType StringType = null;
}
