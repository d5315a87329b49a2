// Stand-in for the platform's class ResManager: the platform's strings per language.
package kd.bos.dataentity.resource;

import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.context.RequestContext;
import kd.bos.lang.Lang;

public class ResManager {
  private static final Map<String, String> STRINGS = new ConcurrentHashMap<>();

  /** Setup call: the platform's string for a key in a resource, in a language. */
  public static void put(Lang lang, String resourceId, String key, String text) {
    STRINGS.put(lang + "\u0000" + resourceId + "\u0000" + key, text);
  }

  /**
   * The string kept for key in resource resourceId in the bound request's language (the
   * description when none), with {0}.. filled from params.
   */
  public static String loadKDString(String description, String key, String resourceId, Object... params) {
    RequestContext request = RequestContext.get();
    Lang lang = request == null ? null : request.getLang();
    String text = STRINGS.getOrDefault(lang + "\u0000" + resourceId + "\u0000" + key, description);
    return params == null || params.length == 0 ? text : MessageFormat.format(text, params);
  }
}
