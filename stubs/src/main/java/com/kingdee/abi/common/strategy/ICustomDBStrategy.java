// Stand-in for the engine's class ICustomDBStrategy.
package com.kingdee.abi.common.strategy;

import com.kingdee.abi.common.dao.IDBExecutor;

public interface ICustomDBStrategy {
  IDBExecutor getDBExecutor();
  TXDBExecutor getTXAndDBExecutor();
}
