// Stand-in for the platform's class FlexField.
package kd.bos.entity.qing;

import java.util.LinkedHashMap;
import java.util.Map;
import kd.bos.entity.flex.FlexProperty;

public class FlexField {
  private final Map<String, FlexProperty> flexProps = new LinkedHashMap<>();

  /** Setup: a property of this flex field. */
  public FlexField addFlexProp(FlexProperty flexProperty) {
    flexProps.put(flexProperty.getKey(), flexProperty);
    return this;
  }

  public FlexProperty getFlexProp(String key) { return flexProps.get(key); }
}
