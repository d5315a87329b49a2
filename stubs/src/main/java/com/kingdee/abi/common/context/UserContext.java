// Stand-in for the engine's class UserContext.
package com.kingdee.abi.common.context;

import com.kingdee.abi.common.i18n.II18nContext;

public class UserContext {
  private String accountId;
  private II18nContext ii18nContext;
  private String sessionID;
  private String tenantId;
  private String userAgent;
  private String userId;
  public UserContext() {}
  public static UserContext getCurrent() { return null; }
  public static void setCurrent(UserContext userContext) {}
  public String getUserId() { return userId; }
  public String getTenantId() { return tenantId; }
  public String getAccountId() { return accountId; }
  public String getSessionID() { return sessionID; }
  public String getUserAgent() { return userAgent; }
  public II18nContext getIi18nContext() { return ii18nContext; }
}
