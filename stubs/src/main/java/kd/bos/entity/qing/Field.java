// Stand-in for the platform's class Field.
package kd.bos.entity.qing;

import kd.bos.dataentity.entity.ILocaleString;

public class Field {
  private ILocaleString name;
  private boolean supportOrm;
  public Object getCustomInfo(String key) { return null; }
  public boolean isSupportOrm() { return supportOrm; }
  public ILocaleString getName() { return name; }
}
