// Stand-in for the platform's class EntryEntityDto.
package kd.bos.entity;

import kd.bos.dataentity.entity.ILocaleString;

public class EntryEntityDto {
  private boolean dBIgnore;
  private String key;
  private ILocaleString name;
  private String parentKey;
  private String pkFieldName;

  public EntryEntityDto(String key, String parentKey, String pkFieldName, String name, boolean dBIgnore) {
    this.key = key;
    this.parentKey = parentKey;
    this.pkFieldName = pkFieldName;
    this.name = new LocaleText(name);
    this.dBIgnore = dBIgnore;
  }

  public String getKey() { return key; }
  public boolean isDBIgnore() { return dBIgnore; }
  public String getParentKey() { return parentKey; }
  public String getPkFieldName() { return pkFieldName; }
  public ILocaleString getName() { return name; }
}
