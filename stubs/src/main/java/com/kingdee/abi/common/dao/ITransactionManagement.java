// Stand-in for the engine's class ITransactionManagement.
package com.kingdee.abi.common.dao;

public interface ITransactionManagement {
  void beginRequired();
  void markRollback();
  void end();
}
