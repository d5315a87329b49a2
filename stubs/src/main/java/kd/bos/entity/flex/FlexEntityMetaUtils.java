// Stand-in for the platform's class FlexEntityMetaUtils.
package kd.bos.entity.flex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlexEntityMetaUtils {
  private static final Map<String, FlexProperty> PROPERTIES = new ConcurrentHashMap<>();

  /** Setup: makes a flex property known by its key. */
  public static void register(FlexProperty flexProperty) {
    PROPERTIES.put(flexProperty.getKey(), flexProperty);
  }

  public static FlexProperty getFlexProperty(String flexPropertyKey) { return PROPERTIES.get(flexPropertyKey); }
}
