// Stand-in for the platform's class FieldControlRuleDto.
package kd.bos.permission.api;

public class FieldControlRuleDto {
  private FieldControlRule fieldControlRule;

  public FieldControlRuleDto(FieldControlRule fieldControlRule) { this.fieldControlRule = fieldControlRule; }

  public FieldControlRule getFieldControlRule() { return fieldControlRule; }
}
