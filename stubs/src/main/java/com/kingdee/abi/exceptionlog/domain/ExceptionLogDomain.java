// Stand-in for the engine's class ExceptionLogDomain.
package com.kingdee.abi.exceptionlog.domain;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.dao.ExceptionLogDao;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import java.sql.SQLException;

public class ExceptionLogDomain {
  private final ITransactionManagement tx;
  private final IDBExecutor dbExecutor;

  public ExceptionLogDomain(ITransactionManagement tx, IDBExecutor dbExecutor) {
    this.tx = tx;
    this.dbExecutor = dbExecutor;
  }

  public void insert(ExceptionLog exceptionLog) throws AbstractIntegratedException, SQLException {
    tx.beginRequired();
    try {
      new ExceptionLogDao(dbExecutor).insert(exceptionLog);
    } catch (AbstractIntegratedException | SQLException | RuntimeException e) {
      tx.markRollback();
      throw e;
    } finally {
      tx.end();
    }
  }
}
