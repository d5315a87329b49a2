// Stand-in for the platform's class DynamicObject: a business data row as property values.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public DynamicObject() {}

  public DynamicObject(Map<String, Object> values) {
    this.values.putAll(values);
  }

  public Object get(String propertyName) {
    return values.get(propertyName);
  }

  public void set(String propertyName, Object value) {
    values.put(propertyName, value);
  }

  public String getString(String propertyName) {
    Object value = values.get(propertyName);
    return value == null ? null : value.toString();
  }

  /** A multi-language value; a plain value counts as the same text in every language. */
  public ILocaleString getLocaleString(String propertyName) {
    Object value = values.get(propertyName);
    if (value == null || value instanceof ILocaleString) {
      return (ILocaleString) value;
    }
    String text = value.toString();
    return new ILocaleString() {
      @Override
      public String getLocaleValue() {
        return text;
      }

      @Override
      public String getLocaleValue_zh_CN() {
        return text;
      }
    };
  }
}
