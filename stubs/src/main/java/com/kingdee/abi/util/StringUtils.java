// Stand-in for the engine's class StringUtils.
package com.kingdee.abi.util;

public class StringUtils {
  public static boolean isEmpty(String str) { return org.apache.commons.lang3.StringUtils.isEmpty(str); }
  public static boolean isNotEmpty(String str) { return !isEmpty(str); }
  public static boolean isBlank(String str) { return org.apache.commons.lang3.StringUtils.isBlank(str); }
  public static boolean isNotBlank(String str) { return !isBlank(str); }
}
