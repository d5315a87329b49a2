// Stand-in for the engine's class UserContext: who the engine works for, bound to the thread.
package com.kingdee.abi.common.context;

import com.kingdee.abi.common.i18n.II18nContext;
import com.kingdee.abi.common.i18n.LanguageManager;

public class UserContext {
  private static final ThreadLocal<UserContext> CURRENT = new ThreadLocal<>();
  private final LanguageManager lanManager = new LanguageManager();
  private final II18nContext ii18nContext = () -> lanManager;
  private String userId;
  private String userName;
  private String tenantId;
  private String accountId;
  private String sessionID;
  private String userAgent;

  public UserContext() {}

  public static UserContext getCurrent() {
    return CURRENT.get();
  }

  public static void setCurrent(UserContext userContext) {
    if (userContext == null) {
      CURRENT.remove();
    } else {
      CURRENT.set(userContext);
    }
  }

  public String getUserId() { return userId; }
  public void setUserId(String userId) { this.userId = userId; }
  public String getUserName() { return userName; }
  public void setUserName(String userName) { this.userName = userName; }
  public String getTenantId() { return tenantId; }
  public void setTenantId(String tenantId) { this.tenantId = tenantId; }
  public String getAccountId() { return accountId; }
  public void setAccountId(String accountId) { this.accountId = accountId; }
  public String getSessionID() { return sessionID; }
  public void setSessionID(String sessionID) { this.sessionID = sessionID; }
  public String getUserAgent() { return userAgent; }
  public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
  public II18nContext getIi18nContext() { return ii18nContext; }
}
