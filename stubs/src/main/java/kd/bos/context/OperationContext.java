// Stand-in for the platform's class OperationContext.
package kd.bos.context;

public class OperationContext {
  private String appId;
  private String formId;
  private String formName;
  private String opKey;
  private String opMethod;
  private String tenantId;
  public OperationContext() {}
  public static void set(OperationContext operationContext) {}
  public void setAppId(String appId) { this.appId = appId; }
  public void setFormId(String formId) { this.formId = formId; }
  public void setFormName(String formName) { this.formName = formName; }
  public void setOpKey(String opKey) { this.opKey = opKey; }
  public void setOpMethod(String opMethod) { this.opMethod = opMethod; }
  public void setTenantId(String tenantId) { this.tenantId = tenantId; }
}
