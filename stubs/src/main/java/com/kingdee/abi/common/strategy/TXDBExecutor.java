// Stand-in for the engine's class TXDBExecutor.
package com.kingdee.abi.common.strategy;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;

public class TXDBExecutor {
  private IDBExecutor dBExecutor;
  private ITransactionManagement tx;
  public TXDBExecutor(ITransactionManagement tx, IDBExecutor dBExecutor) {
    this.tx = tx;
    this.dBExecutor = dBExecutor;
  }
  public ITransactionManagement getTx() { return tx; }
  public IDBExecutor getDBExecutor() { return dBExecutor; }
}
