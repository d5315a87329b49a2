package kd.bos.mservice.abishared.common.lock;

import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;

public class ZKLockFactory implements LockFactory.ILockFactory {
  public ZKLockFactory() {}

  @Override
  public ILock createLock(String lockName) { return null; }
}
