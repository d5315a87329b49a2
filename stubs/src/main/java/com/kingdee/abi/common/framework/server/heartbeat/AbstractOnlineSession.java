// Stand-in for the engine's class AbstractOnlineSession.
package com.kingdee.abi.common.framework.server.heartbeat;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.ICustomStrategy;
import java.util.Collection;
import java.util.Map;

public abstract class AbstractOnlineSession implements ICustomStrategy {
  public String getId() { return AbstractOnlineSession.class.getName(); }
  public abstract Map<String, String> getSessions(Collection<String> userIds);
  public abstract void expireSession(String sessionId, long expireTime);
  public abstract UserContext createContext();
}
