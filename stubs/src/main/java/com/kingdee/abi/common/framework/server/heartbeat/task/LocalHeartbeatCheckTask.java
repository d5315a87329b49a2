// Stand-in for the engine's class LocalHeartbeatCheckTask.
package com.kingdee.abi.common.framework.server.heartbeat.task;

import com.kingdee.abi.common.framework.server.heartbeat.IHeartbeatCheckWrapper;

public class LocalHeartbeatCheckTask {
  private static volatile IHeartbeatCheckWrapper heartbeatCheckWrapper;

  public static void setHeartbeatCheckWrapper(IHeartbeatCheckWrapper wrapper) {
    heartbeatCheckWrapper = wrapper;
  }

  /** The wrapper the engine's heartbeat check runs its task through. */
  public static IHeartbeatCheckWrapper getHeartbeatCheckWrapper() {
    return heartbeatCheckWrapper;
  }
}
