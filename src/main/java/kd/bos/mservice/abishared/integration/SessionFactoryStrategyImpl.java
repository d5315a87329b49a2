package kd.bos.mservice.abishared.integration;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public class SessionFactoryStrategyImpl implements ICustomStrategy {
  public SessionFactoryStrategyImpl() {}
  public String getId() { return SessionFactoryStrategyImpl.class.getName(); }
}
