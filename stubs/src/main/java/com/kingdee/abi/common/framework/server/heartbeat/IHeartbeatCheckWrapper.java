// Stand-in for the engine's class IHeartbeatCheckWrapper.
package com.kingdee.abi.common.framework.server.heartbeat;

import com.kingdee.abi.common.context.UserContext;

public interface IHeartbeatCheckWrapper {
  Runnable wrapper(Runnable heartbeatCheckTask, UserContext userContext);
}
