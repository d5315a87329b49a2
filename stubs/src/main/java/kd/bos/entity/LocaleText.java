// Stand-in for the platform's locale string value (one text for every language).
package kd.bos.entity;

import kd.bos.dataentity.entity.ILocaleString;

public class LocaleText implements ILocaleString {
  private final String value;

  public LocaleText(String value) { this.value = value; }

  public String getLocaleValue() { return value; }
  public String getLocaleValue_zh_CN() { return value; }

  @Override
  public String toString() { return value; }
}
