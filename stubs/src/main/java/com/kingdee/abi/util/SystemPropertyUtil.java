// Stand-in for the engine's class SystemPropertyUtil.
package com.kingdee.abi.util;

public class SystemPropertyUtil {
  public static boolean getTenantBoolean(String key, boolean defaultValue) { return false; }
  public static String getTenantProperty(String key) { return null; }
  public static void setString(String key, String value) {}
}
