// Stand-in for the engine's class JsonUtil, on Gson.
package com.kingdee.abi.util;

import com.google.gson.Gson;

public class JsonUtil {
  private static final Gson GSON = new Gson();

  public static String encodeToString(Object object) {
    return GSON.toJson(object);
  }

  public static <T> T decodeFromString(String json, Class<T> clazz) {
    return GSON.fromJson(json, clazz);
  }
}
