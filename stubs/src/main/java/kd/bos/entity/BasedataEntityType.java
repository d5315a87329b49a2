// Stand-in for the platform's class BasedataEntityType.
package kd.bos.entity;

public class BasedataEntityType extends MainEntityType {
  public BasedataEntityType(String name, String displayName, String primaryKeyName) {
    super(name, displayName, primaryKeyName);
  }
}
