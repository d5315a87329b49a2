// Stand-in for the engine's class ScheduleExecuteDaoImpl.
package com.kingdee.abi.schedule.dao.impl;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.dao.IScheduleExecuteDao;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Schedule executions in T_ABI_SCHEDULE_EXECUTE; the tenant's paid size in T_ABI_PAY_SIZE. */
public class ScheduleExecuteDaoImpl implements IScheduleExecuteDao {
  private final IDBExecutor dbExecutor;

  public ScheduleExecuteDaoImpl(IDBExecutor dbExecutor) { this.dbExecutor = dbExecutor; }

  /** The paid size recorded for the tenant, 0 when none is. */
  public int findPaySizeByTenantId(String tenantId) throws AbstractIntegratedException, SQLException {
    Integer size = dbExecutor.query("SELECT FPAYSIZE FROM T_ABI_PAY_SIZE WHERE FTENANTID = ?",
        new Object[] { tenantId }, rs -> rs.next() ? rs.getInt(1) : 0);
    return size == null ? 0 : size;
  }

  /** Executions in the given state that started before the given time. */
  public List<ScheduleExecuteVO> findScheduleExecuteByState(ExecuteStateEnum executeState, Date before) throws AbstractIntegratedException, SQLException {
    return dbExecutor.query("SELECT FID, FMETHODNAME FROM T_ABI_SCHEDULE_EXECUTE WHERE FSTATE = ? AND FEXECUTETIME < ? ORDER BY FID",
        new Object[] { executeState.name(), new Timestamp(before.getTime()) }, rs -> {
          List<ScheduleExecuteVO> list = new ArrayList<>();
          while (rs.next()) {
            ScheduleExecuteVO vo = new ScheduleExecuteVO();
            vo.setId(rs.getString("FID"));
            vo.setMethodName(rs.getString("FMETHODNAME"));
            list.add(vo);
          }
          return list;
        });
  }

  public void updateExecuteState(String executeId, ExecuteStateEnum executeState) throws AbstractIntegratedException, SQLException {
    dbExecutor.execute("UPDATE T_ABI_SCHEDULE_EXECUTE SET FSTATE = ?, FENDTIME = ? WHERE FID = ?",
        new Object[] { executeState.name(), new Timestamp(System.currentTimeMillis()), executeId });
  }

  /** Removes the executions that started before the given time. */
  public void deleteScheduleExecuteListByExecuteTime(Date executeTime) throws AbstractIntegratedException, SQLException {
    dbExecutor.execute("DELETE FROM T_ABI_SCHEDULE_EXECUTE WHERE FEXECUTETIME < ?",
        new Object[] { new Timestamp(executeTime.getTime()) });
  }
}
