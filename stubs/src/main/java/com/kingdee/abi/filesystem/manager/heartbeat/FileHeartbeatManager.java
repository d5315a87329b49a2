// Stand-in for the engine's class FileHeartbeatManager: keeps the temp-file handler the host registers.
package com.kingdee.abi.filesystem.manager.heartbeat;

public class FileHeartbeatManager {
  private static volatile ITempFileHandler tempFileHandler;

  /** Handles the engine's temporary files between heartbeats. */
  public interface ITempFileHandler {
  }

  public static void setTempFileHandler(ITempFileHandler tempFileHandler) {
    FileHeartbeatManager.tempFileHandler = tempFileHandler;
  }

  public static ITempFileHandler getTempFileHandler() {
    return tempFileHandler;
  }
}
