package kd.bos.mservice.abishared.common.lock;

public class ZKLockFactory {
  public ZKLockFactory() {}
}
