// Stand-in for the platform's class FieldControlRules.
package kd.bos.permission.api;

import java.util.List;

public class FieldControlRules {
  private List<FieldControlRuleDto> fieldControlRuleDtos;

  public FieldControlRules(List<FieldControlRuleDto> fieldControlRuleDtos) { this.fieldControlRuleDtos = fieldControlRuleDtos; }

  public List<FieldControlRuleDto> getFieldControlRuleDtos() { return fieldControlRuleDtos; }
}
