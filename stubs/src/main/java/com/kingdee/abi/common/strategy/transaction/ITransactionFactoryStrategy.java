// Stand-in for the engine's class ITransactionFactoryStrategy.
package com.kingdee.abi.common.strategy.transaction;

import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface ITransactionFactoryStrategy extends ICustomStrategy {
  ITransactionManagement createTransactionManageMent();
}
