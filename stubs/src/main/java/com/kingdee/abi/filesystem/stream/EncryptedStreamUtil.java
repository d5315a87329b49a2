// Stand-in for the engine's class EncryptedStreamUtil.
package com.kingdee.abi.filesystem.stream;

public class EncryptedStreamUtil {
  public static EncryptedStreamUtil.EncryptedType getEncryptedFlag() { return null; }

  public enum EncryptedType {
    DELETE, IMPORT, DFSFILEREPAIR, HANDOVER, METRIC_F7, MATERIALIZED;
  }
}
