// Stand-in for the platform's class FlexField.
package kd.bos.entity.qing;

import kd.bos.entity.flex.FlexProperty;

public class FlexField {
  public FlexProperty getFlexProp(String key) { return null; }
}
