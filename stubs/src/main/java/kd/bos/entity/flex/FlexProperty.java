// Stand-in for the platform's class FlexProperty.
package kd.bos.entity.flex;

public class FlexProperty {
  private String enable;
  private String valueSource;
  private String valueType;
  public String getEnable() { return enable; }
  public String getValueType() { return valueType; }
  public String getValueSource() { return valueSource; }
}
