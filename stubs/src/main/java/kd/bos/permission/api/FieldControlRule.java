// Stand-in for the platform's class FieldControlRule.
package kd.bos.permission.api;

import java.util.Set;

public class FieldControlRule {
  private Set<String> canNotReadFields;

  public FieldControlRule(Set<String> canNotReadFields) { this.canNotReadFields = canNotReadFields; }

  public Set<String> getCanNotReadFields() { return canNotReadFields; }
}
