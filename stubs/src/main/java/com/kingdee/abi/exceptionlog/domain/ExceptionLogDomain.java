// Stand-in for the engine's class ExceptionLogDomain.
package com.kingdee.abi.exceptionlog.domain;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import java.sql.SQLException;

public class ExceptionLogDomain {
  public ExceptionLogDomain(ITransactionManagement tx, IDBExecutor dbExecutor) {}
  public void insert(ExceptionLog exceptionLog) throws AbstractIntegratedException, SQLException {}
}
