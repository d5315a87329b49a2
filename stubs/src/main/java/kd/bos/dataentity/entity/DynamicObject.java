// Stand-in for the platform's class DynamicObject.
package kd.bos.dataentity.entity;

public class DynamicObject {
  public String getString(String propertyName) { return null; }
  public ILocaleString getLocaleString(String propertyName) { return null; }
}
