// Stand-in for the platform's class OperationContext: the operation being run, bound to the thread.
package kd.bos.context;

public class OperationContext {
  private static final ThreadLocal<OperationContext> CURRENT = new ThreadLocal<>();
  private String appId;
  private String formId;
  private String formName;
  private String opKey;
  private String opMethod;
  private String tenantId;

  public OperationContext() {}

  public static OperationContext get() {
    return CURRENT.get();
  }

  public static void set(OperationContext operationContext) {
    if (operationContext == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(operationContext);
    }
  }

  public String getAppId() { return appId; }
  public void setAppId(String appId) { this.appId = appId; }
  public String getFormId() { return formId; }
  public void setFormId(String formId) { this.formId = formId; }
  public String getFormName() { return formName; }
  public void setFormName(String formName) { this.formName = formName; }
  public String getOpKey() { return opKey; }
  public void setOpKey(String opKey) { this.opKey = opKey; }
  public String getOpMethod() { return opMethod; }
  public void setOpMethod(String opMethod) { this.opMethod = opMethod; }
  public String getTenantId() { return tenantId; }
  public void setTenantId(String tenantId) { this.tenantId = tenantId; }
}
