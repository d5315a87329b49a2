package kd.bos.mservice.abishared.common.lock;

public class CosmicLockFactory {
  public CosmicLockFactory() {}
}
