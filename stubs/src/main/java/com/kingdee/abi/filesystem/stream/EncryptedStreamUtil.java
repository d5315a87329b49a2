// Stand-in for the engine's class EncryptedStreamUtil.
package com.kingdee.abi.filesystem.stream;

public class EncryptedStreamUtil {
  private static final ThreadLocal<EncryptedType> FLAG = new ThreadLocal<>();

  /** The encrypted operation running on this thread, or null. */
  public static EncryptedStreamUtil.EncryptedType getEncryptedFlag() { return FLAG.get(); }

  // setup calls
  public static void setEncryptedFlag(EncryptedType type) { FLAG.set(type); }

  public static void removeEncryptedFlag() { FLAG.remove(); }

  public enum EncryptedType {
    DELETE, IMPORT, DFSFILEREPAIR, HANDOVER, METRIC_F7, MATERIALIZED;
  }
}
