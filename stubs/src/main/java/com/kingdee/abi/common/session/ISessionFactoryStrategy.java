// Stand-in for the engine's session strategy interface (the strategy SessionUtil asks).
package com.kingdee.abi.common.session;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface ISessionFactoryStrategy extends ICustomStrategy {
  IGlobalSession getGlobalSession();
}
