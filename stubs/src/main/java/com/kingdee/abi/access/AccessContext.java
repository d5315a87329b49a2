// Stand-in for the engine's class AccessContext.
package com.kingdee.abi.access;

import com.kingdee.abi.common.context.UserContext;

public class AccessContext {
  private UserContext userContext;
  public AccessContext(UserContext userContext) { this.userContext = userContext; }
  public UserContext getUserContext() { return userContext; }
}
