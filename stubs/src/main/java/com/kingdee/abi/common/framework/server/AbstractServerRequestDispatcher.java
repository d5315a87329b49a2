// Stand-in for the engine's class AbstractServerRequestDispatcher: per request the engine takes the
// host's user context and binds it to the thread.
package com.kingdee.abi.common.framework.server;

import com.kingdee.abi.common.context.UserContext;

public abstract class AbstractServerRequestDispatcher {
  protected abstract UserContext getUserContext();

  /** Starts a request: builds the user context and binds it to the thread. */
  public UserContext beginRequest() {
    UserContext userContext = getUserContext();
    UserContext.setCurrent(userContext);
    return userContext;
  }
}
