// Stand-in for the engine's class LocalPersistentFile.
package com.kingdee.abi.filesystem.manager.localimpl;

public class LocalPersistentFile {
}
