// Stand-in for the engine's class ScheduleExecuteDomain.
package com.kingdee.abi.schedule.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.exception.IntegratedRuntimeException;
import com.kingdee.abi.schedule.dao.impl.ScheduleExecuteDaoImpl;
import com.kingdee.abi.schedule.model.AppTypeEnum;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecutePO;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;

/**
 * Records schedule executions. The schedule count limit of a tenant and product is a row of
 * T_ABI_SCHEDULE_COUNT: executions allowed per day. Without a row the count is unlimited.
 */
public class ScheduleExecuteDomain {
  private final ITransactionManagement tx;
  private final IDBExecutor dbExecutor;

  public ScheduleExecuteDomain(UserContext userContext, ITransactionManagement tx, IDBExecutor dbExecutor) {
    this.tx = tx;
    this.dbExecutor = dbExecutor;
  }

  public void updateExecuteState(String executeId, ExecuteStateEnum executeState) throws AbstractIntegratedException, SQLException {
    tx.beginRequired();
    try {
      new ScheduleExecuteDaoImpl(dbExecutor).updateExecuteState(executeId, executeState);
    } catch (AbstractIntegratedException | SQLException | RuntimeException e) {
      tx.markRollback();
      throw e;
    } finally {
      tx.end();
    }
  }

  /** True when the tenant's executions of the product today, refused ones aside, are under its daily limit. */
  public boolean isEnoughScheduleCount(String userId, String tenantId, AppTypeEnum appType) {
    try {
      Integer limit = dbExecutor.query("SELECT FCOUNT FROM T_ABI_SCHEDULE_COUNT WHERE FTENANTID = ? AND FAPPTYPE = ?",
          new Object[] { tenantId, appType.name() }, rs -> rs.next() ? rs.getInt(1) : null);
      if (limit == null) {
        return true;
      }
      Integer used = dbExecutor.query("SELECT COUNT(*) FROM T_ABI_SCHEDULE_EXECUTE WHERE FTENANTID = ? AND FAPPTYPE = ?"
          + " AND FSTATE <> ? AND FEXECUTETIME >= ?",
          new Object[] { tenantId, appType.name(), ExecuteStateEnum.NOENOUGHSCHEDULECOUNT.name(),
              Timestamp.valueOf(LocalDate.now().atStartOfDay()) }, rs -> rs.next() ? rs.getInt(1) : 0);
      return used < limit;
    } catch (SQLException e) {
      throw new IntegratedRuntimeException(e);
    }
  }

  /** Inserts the execution, started now, and returns its new id. */
  public String insert(ScheduleExecutePO po) {
    String id = dbExecutor.genStringId("T_ABI_SCHEDULE_EXECUTE");
    tx.beginRequired();
    try {
      dbExecutor.execute("INSERT INTO T_ABI_SCHEDULE_EXECUTE (FID, FTENANTID, FUSERID, FSCHEDULENAME, FSOURCEID,"
          + " FSOURCENAME, FMETHODNAME, FSTATE, FAPPTYPE, FSPACEID, FEXECUTETIME) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
          new Object[] { id, po.getTenantId(), po.getUserId(), po.getScheduleName(), po.getSourceId(),
              po.getSourceName(), po.getScheduleExecuterNameEnum(), po.getExecuteStateEnum().name(),
              po.getAppTypeEnum() == null ? null : po.getAppTypeEnum().name(), po.getSpaceId(),
              new Timestamp(System.currentTimeMillis()) });
      return id;
    } catch (SQLException | RuntimeException e) {
      tx.markRollback();
      throw new IntegratedRuntimeException(e);
    } finally {
      tx.end();
    }
  }
}
