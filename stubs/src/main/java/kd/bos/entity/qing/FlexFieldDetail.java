// Stand-in for the platform's class FlexFieldDetail.
package kd.bos.entity.qing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kd.bos.entity.flex.FlexProperty;

/**
 * The values of one flex field value: text values by property key and the base data found.
 */
public class FlexFieldDetail {
  private final FlexField flexField;
  private final String flexJsonValue;
  private final Map<String, String> textFlexPropDatas = new LinkedHashMap<>();
  private final List<FlexBaseDataProp> baseFlexDatas = new ArrayList<>();

  public FlexFieldDetail(FlexField flexField, String flexJsonValue) {
    this.flexField = flexField;
    this.flexJsonValue = flexJsonValue;
  }

  public void addBaseFlexData(FlexBaseDataProp baseDataProp) { baseFlexDatas.add(baseDataProp); }
  public void addTextFlexPropData(FlexProperty flexProperty, String value) { textFlexPropDatas.put(flexProperty.getKey(), value); }

  public FlexField getFlexField() { return flexField; }
  public String getFlexJsonValue() { return flexJsonValue; }
  public Map<String, String> getTextFlexPropDatas() { return Collections.unmodifiableMap(textFlexPropDatas); }
  public List<FlexBaseDataProp> getBaseFlexDatas() { return Collections.unmodifiableList(baseFlexDatas); }
}
