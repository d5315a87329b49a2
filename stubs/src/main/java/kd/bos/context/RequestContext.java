// Stand-in for the platform's class RequestContext.
package kd.bos.context;

import kd.bos.lang.Lang;

public class RequestContext {
  private String accountId;
  private long currUserId;
  private String globalSessionId;
  private Lang lang;
  private String tenantId;
  private String userAgent;
  private String userId;
  private String userName;
  public static RequestContext get() { return null; }
  public static void set(RequestContext requestContext) {}
  public static RequestContext create() { return null; }
  public String getUserId() { return userId; }
  public long getCurrUserId() { return currUserId; }
  public String getUserName() { return userName; }
  public String getTenantId() { return tenantId; }
  public void setTenantId(String tenantId) { this.tenantId = tenantId; }
  public String getAccountId() { return accountId; }
  public void setAccountId(String accountId) { this.accountId = accountId; }
  public void setGlobalSessionId(String globalSessionId) { this.globalSessionId = globalSessionId; }
  public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
  public Lang getLang() { return lang; }
  public void setLang(Lang lang) { this.lang = lang; }
}
