// Stand-in for the engine's class SessionUtil.
package com.kingdee.abi.common.session;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;

public class SessionUtil {
  /** The global session of the registered session strategy; null when none is registered. */
  public static IGlobalSession getGlobalSessionImpl() {
    ISessionFactoryStrategy strategy = CustomStrategyRegistrar.getStrategy(ISessionFactoryStrategy.class);
    return strategy == null ? null : strategy.getGlobalSession();
  }
}
