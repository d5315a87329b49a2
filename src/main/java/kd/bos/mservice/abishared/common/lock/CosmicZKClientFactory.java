package kd.bos.mservice.abishared.common.lock;

public class CosmicZKClientFactory {
  public CosmicZKClientFactory() {}
}
