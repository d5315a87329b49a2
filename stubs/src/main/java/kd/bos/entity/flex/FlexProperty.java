// Stand-in for the platform's class FlexProperty.
package kd.bos.entity.flex;

/**
 * One property of a flex field: its key, value type ("1" base data, "2" assistant data, other
 * text), the base-data entity it takes values from, and its enable flag ("0" disabled).
 */
public class FlexProperty {
  private String key;
  private String enable;
  private String valueSource;
  private String valueType;

  public FlexProperty(String key, String valueType, String valueSource, String enable) {
    this.key = key;
    this.valueType = valueType;
    this.valueSource = valueSource;
    this.enable = enable;
  }

  public String getKey() { return key; }
  public String getEnable() { return enable; }
  public String getValueType() { return valueType; }
  public String getValueSource() { return valueSource; }
}
