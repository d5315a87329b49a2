// Stand-in for the platform's class ValueMapItem.
package kd.bos.entity;

import kd.bos.dataentity.entity.ILocaleString;

public class ValueMapItem {
  private ILocaleString name;
  private String value;

  public ValueMapItem(String value, String name) {
    this.value = value;
    this.name = new LocaleText(name);
  }

  public String getValue() { return value; }
  public ILocaleString getName() { return name; }
}
