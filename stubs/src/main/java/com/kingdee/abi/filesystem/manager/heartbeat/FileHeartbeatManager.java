// Stand-in for the engine's class FileHeartbeatManager.
package com.kingdee.abi.filesystem.manager.heartbeat;

public class FileHeartbeatManager {
  public static void setTempFileHandler(Object tempFileHandler) {}
}
