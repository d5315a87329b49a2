// Stand-in for the engine's class LockFactory.
package com.kingdee.abi.common.lock;

public class LockFactory {
  public static ILock createLock(String lockName) { return null; }
  public static void setImpl(Object impl) {}
}
