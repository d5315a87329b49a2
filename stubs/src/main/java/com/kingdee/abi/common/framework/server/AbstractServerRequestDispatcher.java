// Stand-in for the engine's class AbstractServerRequestDispatcher.
package com.kingdee.abi.common.framework.server;

import com.kingdee.abi.common.context.UserContext;

public abstract class AbstractServerRequestDispatcher {
  protected abstract UserContext getUserContext();
}
