// Stand-in for the platform's class ResManager.
package kd.bos.dataentity.resource;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResManager {
  private static final Map<String, String> STRINGS = new ConcurrentHashMap<>();

  /** Setup call: the platform's string for a key in a resource. */
  public static void put(String resourceId, String key, String text) {
    STRINGS.put(resourceId + "\u0000" + key, text);
  }

  /** The string kept for key in resource resourceId (the description when none), with {0}.. filled from params. */
  public static String loadKDString(String description, String key, String resourceId, Object... params) {
    String text = STRINGS.getOrDefault(resourceId + "\u0000" + key, description);
    return params == null || params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
