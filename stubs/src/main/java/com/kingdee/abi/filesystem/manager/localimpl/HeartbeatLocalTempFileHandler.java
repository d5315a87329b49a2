// Stand-in for the engine's class HeartbeatLocalTempFileHandler.
package com.kingdee.abi.filesystem.manager.localimpl;

public class HeartbeatLocalTempFileHandler {
  public HeartbeatLocalTempFileHandler() {}
}
