// Stand-in for the engine's class LocalHeartbeatCheckTask.
package com.kingdee.abi.common.framework.server.heartbeat.task;

import com.kingdee.abi.common.framework.server.heartbeat.IHeartbeatCheckWrapper;

public class LocalHeartbeatCheckTask {
  public static void setHeartbeatCheckWrapper(IHeartbeatCheckWrapper wrapper) {}
}
