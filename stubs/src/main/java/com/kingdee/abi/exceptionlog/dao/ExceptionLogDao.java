// Stand-in for the engine's class ExceptionLogDao.
package com.kingdee.abi.exceptionlog.dao;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import com.kingdee.abi.exceptionlog.model.ExceptionLogBizTypeEnum;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/** Exception logs in T_ABI_EXCEPTION_LOG. */
public class ExceptionLogDao {
  private final IDBExecutor dbExecutor;

  public ExceptionLogDao(IDBExecutor dbExecutor) { this.dbExecutor = dbExecutor; }

  /** Removes the logs of the schedule executions that started before the given time. */
  public void deleteScheduleExceptionLog(Date executeTime) throws AbstractIntegratedException, SQLException {
    dbExecutor.execute("DELETE FROM T_ABI_EXCEPTION_LOG WHERE FBIZTYPE = ? AND FBIZID IN"
        + " (SELECT FID FROM T_ABI_SCHEDULE_EXECUTE WHERE FEXECUTETIME < ?)",
        new Object[] { ExceptionLogBizTypeEnum.SCHEDULE_EXECUTE.name(), new Timestamp(executeTime.getTime()) });
  }

  public void insert(ExceptionLog exceptionLog) throws AbstractIntegratedException, SQLException {
    dbExecutor.execute("INSERT INTO T_ABI_EXCEPTION_LOG (FID, FBIZID, FBIZTYPE, FERRORCODE, FMESSAGE, FEXCEPTIONCLASS,"
        + " FCREATETIME) VALUES (?,?,?,?,?,?,?)",
        new Object[] { dbExecutor.genStringId("T_ABI_EXCEPTION_LOG"), exceptionLog.getBizId(),
            exceptionLog.getBizTypeEnum() == null ? null : exceptionLog.getBizTypeEnum().name(),
            exceptionLog.getErrorCode(), exceptionLog.getMessage(), exceptionLog.getExceptionClass(),
            new Timestamp(System.currentTimeMillis()) });
  }
}
