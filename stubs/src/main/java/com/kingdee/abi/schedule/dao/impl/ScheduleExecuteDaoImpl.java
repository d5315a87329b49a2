// Stand-in for the engine's class ScheduleExecuteDaoImpl.
package com.kingdee.abi.schedule.dao.impl;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.dao.IScheduleExecuteDao;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class ScheduleExecuteDaoImpl implements IScheduleExecuteDao {
  private final IDBExecutor dbExecutor;

  public ScheduleExecuteDaoImpl(IDBExecutor dbExecutor) { this.dbExecutor = dbExecutor; }

  /** The paid size recorded for the tenant, 0 when none is. */
  public int findPaySizeByTenantId(String tenantId) throws AbstractIntegratedException, SQLException {
    Integer size = dbExecutor.query("SELECT FPAYSIZE FROM T_ABI_PAY_SIZE WHERE FTENANTID = ?",
        new Object[] { tenantId }, rs -> rs.next() ? rs.getInt(1) : 0);
    return size == null ? 0 : size;
  }

  public List<ScheduleExecuteVO> findScheduleExecuteByState(ExecuteStateEnum executeState, Date before) throws AbstractIntegratedException, SQLException { return null; }
  public void updateExecuteState(String executeId, ExecuteStateEnum executeState) throws AbstractIntegratedException, SQLException {}
  public void deleteScheduleExecuteListByExecuteTime(Date executeTime) throws AbstractIntegratedException, SQLException {}
}
