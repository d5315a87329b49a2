// Stand-in for the platform's class Field.
package kd.bos.entity.qing;

import java.util.HashMap;
import java.util.Map;
import kd.bos.dataentity.entity.ILocaleString;

public class Field {
  private ILocaleString name;
  private boolean supportOrm;
  private final Map<String, Object> customInfos = new HashMap<>();

  public Field(ILocaleString name, boolean supportOrm) {
    this.name = name;
    this.supportOrm = supportOrm;
  }

  public Object getCustomInfo(String key) { return customInfos.get(key); }
  public boolean isSupportOrm() { return supportOrm; }
  public ILocaleString getName() { return name; }

  public void setCustomInfo(String key, Object value) { customInfos.put(key, value); }
}
