// Stand-in for the engine's class IDBAccessable.
package com.kingdee.abi.common.dao;

public interface IDBAccessable {
  void setDBExecutor(IDBExecutor dbExecutor);
  void setTx(ITransactionManagement tx);
}
