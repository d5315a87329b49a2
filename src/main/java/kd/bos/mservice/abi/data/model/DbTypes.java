package kd.bos.mservice.abi.data.model;

public class DbTypes {
  public static String getName(int sqlType) { return null; }
}
