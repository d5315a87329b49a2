// Stand-in for the engine's class LockFactory: named locks made by the factory the host registers.
package com.kingdee.abi.common.lock;

public class LockFactory {
  private static volatile ILockFactory impl;

  /** Makes the lock of a name. */
  public interface ILockFactory {
    ILock createLock(String lockName);
  }

  public static ILock createLock(String lockName) {
    return impl.createLock(lockName);
  }

  public static void setImpl(ILockFactory impl) {
    LockFactory.impl = impl;
  }

  /** The registered factory. */
  public static ILockFactory getImpl() {
    return impl;
  }
}
