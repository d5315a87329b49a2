// Stand-in for the engine's class LocalTempFile.
package com.kingdee.abi.filesystem.manager.localimpl;

public class LocalTempFile {
}
