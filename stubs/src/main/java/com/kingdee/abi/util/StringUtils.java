// Stand-in for the engine's class StringUtils.
package com.kingdee.abi.util;

public class StringUtils {
  public static boolean isEmpty(String str) { return false; }
  public static boolean isNotEmpty(String str) { return false; }
  public static boolean isBlank(String str) { return false; }
  public static boolean isNotBlank(String str) { return false; }
}
