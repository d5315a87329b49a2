package kd.bos.mservice.abishared.integration;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public class SessionFactoryStrategyImpl implements ICustomStrategy {
  private String id;
  public SessionFactoryStrategyImpl() {}
  public String getId() { return id; }
}
