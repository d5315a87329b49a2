// Stand-in for the engine's class SystemPropertyUtil: properties set by the host, falling back to
// the JVM's system properties.
package com.kingdee.abi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SystemPropertyUtil {
  private static final Map<String, String> PROPERTIES = new ConcurrentHashMap<>();

  public static boolean getTenantBoolean(String key, boolean defaultValue) {
    String value = getTenantProperty(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
  }

  public static String getTenantProperty(String key) {
    return getString(key);
  }

  public static String getString(String key) {
    String value = PROPERTIES.get(key);
    return value != null ? value : System.getProperty(key);
  }

  /** Sets the property; null removes it. */
  public static void setString(String key, String value) {
    if (value == null) {
      PROPERTIES.remove(key);
    } else {
      PROPERTIES.put(key, value);
    }
  }
}
