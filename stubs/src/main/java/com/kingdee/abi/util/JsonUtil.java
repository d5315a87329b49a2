// Stand-in for the engine's class JsonUtil.
package com.kingdee.abi.util;

public class JsonUtil {
  public static String encodeToString(Object object) { return null; }
  public static <T> T decodeFromString(String json, Class<T> clazz) { return null; }
}
