// Stand-in for the platform's class RequestContext: the request's user, tenant and language, bound to the thread.
package kd.bos.context;

import kd.bos.lang.Lang;

public class RequestContext {
  private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();
  private String userId;
  private String userName;
  private String tenantId;
  private String accountId;
  private String globalSessionId;
  private String userAgent;
  private Lang lang;

  public static RequestContext get() {
    return CURRENT.get();
  }

  public static void set(RequestContext requestContext) {
    if (requestContext == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(requestContext);
    }
  }

  /** A new context, not yet bound to the thread. */
  public static RequestContext create() {
    return new RequestContext();
  }

  /** A copy of this context, as the platform hands one to another thread. */
  public RequestContext copy() {
    RequestContext copy = new RequestContext();
    copy.userId = userId;
    copy.userName = userName;
    copy.tenantId = tenantId;
    copy.accountId = accountId;
    copy.globalSessionId = globalSessionId;
    copy.userAgent = userAgent;
    copy.lang = lang;
    return copy;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public long getCurrUserId() {
    return Long.parseLong(userId);
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getTenantId() {
    return tenantId;
  }

  public void setTenantId(String tenantId) {
    this.tenantId = tenantId;
  }

  public String getAccountId() {
    return accountId;
  }

  public void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public String getGlobalSessionId() {
    return globalSessionId;
  }

  public void setGlobalSessionId(String globalSessionId) {
    this.globalSessionId = globalSessionId;
  }

  public String getUserAgent() {
    return userAgent;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public Lang getLang() {
    return lang;
  }

  public void setLang(Lang lang) {
    this.lang = lang;
  }
}
