// Stand-in for the engine's class HeartbeatLocalTempFileHandler: temporary files on the local disk.
package com.kingdee.abi.filesystem.manager.localimpl;

import com.kingdee.abi.filesystem.manager.heartbeat.FileHeartbeatManager;

public class HeartbeatLocalTempFileHandler implements FileHeartbeatManager.ITempFileHandler {
  public HeartbeatLocalTempFileHandler() {}
}
