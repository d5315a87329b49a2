// Stand-in for the platform's class FlexFieldDetail.
package kd.bos.entity.qing;

import kd.bos.entity.flex.FlexProperty;

public class FlexFieldDetail {
  public FlexFieldDetail(FlexField flexField, String flexJsonValue) {}
  public void addBaseFlexData(FlexBaseDataProp baseDataProp) {}
  public void addTextFlexPropData(FlexProperty flexProperty, String value) {}
}
