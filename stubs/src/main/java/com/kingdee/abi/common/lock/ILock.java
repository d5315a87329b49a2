// Stand-in for the engine's class ILock.
package com.kingdee.abi.common.lock;

public interface ILock {
  boolean tryLock() throws LockRequireException, InterruptedException;
  boolean tryLock(long timeoutMillis) throws LockRequireException, InterruptedException;
  void unlock();
}
