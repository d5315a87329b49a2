// Stand-in for the engine's class ExceptionLogDao.
package com.kingdee.abi.exceptionlog.dao;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import java.sql.SQLException;
import java.util.Date;

public class ExceptionLogDao {
  public ExceptionLogDao(IDBExecutor dbExecutor) {}
  public void deleteScheduleExceptionLog(Date executeTime) throws AbstractIntegratedException, SQLException {}
  public void insert(ExceptionLog exceptionLog) throws AbstractIntegratedException, SQLException {}
}
