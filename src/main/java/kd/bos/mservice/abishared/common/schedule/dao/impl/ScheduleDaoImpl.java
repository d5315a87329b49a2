/*
 * Implements IScheduleDao over an IDBExecutor given to the constructor. Each method runs one
 * statement from ScheduleSqlContant and binds its arguments in order as positional parameters.
 * Every read maps the same twelve columns onto a SchedulePO inside a ResultHandler. The list
 * queries collect all rows. The by-id query keeps only the first row. New ids come from the
 * executor's generator for the schedule table. The executor is the only state.
 */
package kd.bos.mservice.abishared.common.schedule.dao.impl;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ResultHandler;
import com.kingdee.abi.common.exception.AbstractIntegratedException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.mservice.abishared.common.schedule.dao.IScheduleDao;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;

/**
 * 定时data access object的实现类
 * 
 */
public class ScheduleDaoImpl implements IScheduleDao {

    /**
     * Set once in the constructor and used by every method for all SQL and id generation.
     */
    private IDBExecutor dbExecutor;

    public ScheduleDaoImpl(IDBExecutor dbExecutor) {
        this.dbExecutor = dbExecutor;
    }

    @Override
    public void createSchedule(SchedulePO scheduleBO) throws SQLException, AbstractIntegratedException {
        // Index order must match the column list in INSERT_SCHEDULE. For example, index 0 binds
        // FID, index 3 binds FPKID, index 9 binds FMethodName and index 11 binds FCreateDate.
        // Reordering either side stores values in the wrong columns.
        Object[] params = new Object[12];
        params[0] = scheduleBO.getId();
        params[1] = scheduleBO.getUserID();
        params[2] = scheduleBO.getTenantID();
        params[3] = scheduleBO.getPkId();
        params[4] = scheduleBO.getSourceID();
        params[5] = scheduleBO.getSourceName();
        params[6] = scheduleBO.getScheduleName();
        params[7] = scheduleBO.getJobID();
        params[8] = scheduleBO.getPlanID();
        params[9] = scheduleBO.getMethodName();
        params[10] = scheduleBO.getCronExpression();
        params[11] = scheduleBO.getCreateDate();
        dbExecutor.execute(ScheduleSqlContant.INSERT_SCHEDULE, params);
    }

    @Override
    public void deteleSchedule(String pkId) throws SQLException, AbstractIntegratedException {
        // Removes every row whose FPKID equals the argument, however many there are.
        dbExecutor.execute(ScheduleSqlContant.DELETE_SCHEDULE_BY_PKID, new Object[] { pkId });
    }

    @Override
    public List<SchedulePO> findScheduleByPkId(String pkId) throws SQLException, AbstractIntegratedException {
        return dbExecutor.query(ScheduleSqlContant.FIND_SCHEDULE_BY_PKID, new Object[] { pkId },
                new ResultHandler<List<SchedulePO>>() {
                    @Override
                    public List<SchedulePO> handle(ResultSet rs) throws SQLException {
                        // Starts empty, so a pkId with no rows yields an empty list rather than
                        // null. The capacity of 8 is only a sizing hint.
                        List<SchedulePO> schedulePOList = new ArrayList<SchedulePO>(8);
                        while (rs.next()) {
                            SchedulePO schedule = new SchedulePO();
                            // Columns are read by name, so their order here need not follow the
                            // SELECT list.
                            schedule.setId(rs.getString("FID"));
                            schedule.setUserID(rs.getString("FUserID"));
                            schedule.setTenantID(rs.getString("FTenantID"));
                            schedule.setPkId(rs.getString("FPKID"));
                            schedule.setMethodName(rs.getString("FMethodName"));
                            schedule.setSourceID(rs.getString("FSourceID"));
                            schedule.setSourceName(rs.getString("FSourceName"));
                            schedule.setScheduleName(rs.getString("FScheduleName"));
                            schedule.setJobID(rs.getString("FJobID"));
                            schedule.setPlanID(rs.getString("FPlanID"));
                            schedule.setCronExpression(rs.getString("FCronExpression"));
                            // Read with getTimestamp so the time of day is kept along with the
                            // date.
                            schedule.setCreateDate(rs.getTimestamp("FCreateDate"));
                            schedulePOList.add(schedule);
                        }
                        return schedulePOList;
                    }
                });
    }

    @Override
    public List<SchedulePO> findScheduleListByUserIdAndMethodName(String fUserID, String methodName)
            throws SQLException, AbstractIntegratedException {
        return this.dbExecutor.query(ScheduleSqlContant.FIND_SCHEDULE_BY_FUSERIDANDMETHODNAME,
                new Object[] { fUserID, methodName }, new ResultHandler<List<SchedulePO>>() {
                    @Override
                    public List<SchedulePO> handle(ResultSet rs) throws SQLException {
                        // Both the user id and the method name must match a row for it to be
                        // added. When nothing matches, the result is an empty list.
                        List<SchedulePO> list = new ArrayList<SchedulePO>(10);
                        while (rs.next()) {
                            SchedulePO schedule = new SchedulePO();
                            schedule.setId(rs.getString("FID"));
                            schedule.setUserID(rs.getString("FUserID"));
                            schedule.setTenantID(rs.getString("FTenantID"));
                            schedule.setPkId(rs.getString("FPKID"));
                            schedule.setMethodName(rs.getString("FMethodName"));
                            schedule.setSourceID(rs.getString("FSourceID"));
                            schedule.setSourceName(rs.getString("FSourceName"));
                            schedule.setScheduleName(rs.getString("FScheduleName"));
                            schedule.setJobID(rs.getString("FJobID"));
                            schedule.setPlanID(rs.getString("FPlanID"));
                            schedule.setCronExpression(rs.getString("FCronExpression"));
                            schedule.setCreateDate(rs.getTimestamp("FCreateDate"));
                            list.add(schedule);
                        }
                        return list;
                    }
                });
    }

    @Override
    public String getSchdulePrimaryId() {
        // The id is produced by the executor's generator for the table name T_ABI_Schedule, not
        // read from the database by a query.
        return this.dbExecutor.genStringId(ScheduleSqlContant.T_ABI_SCHEDULE);
    }

    @Override
    public SchedulePO findScheduleById(String id) throws SQLException, AbstractIntegratedException {
        return this.dbExecutor.query(ScheduleSqlContant.FIND_SCHEDULE_BY_ID,
                new Object[] { id }, new ResultHandler<SchedulePO>() {
                    @Override
                    public SchedulePO handle(ResultSet rs) throws SQLException {
                        // The loop body returns on the first row, so at most one row is ever read,
                        // even if FID matched several.
                        while (rs.next()) {
                            SchedulePO schedule = new SchedulePO();
                            schedule.setId(rs.getString("FID"));
                            schedule.setUserID(rs.getString("FUserID"));
                            schedule.setTenantID(rs.getString("FTenantID"));
                            schedule.setPkId(rs.getString("FPKID"));
                            schedule.setMethodName(rs.getString("FMethodName"));
                            schedule.setSourceID(rs.getString("FSourceID"));
                            schedule.setSourceName(rs.getString("FSourceName"));
                            schedule.setScheduleName(rs.getString("FScheduleName"));
                            schedule.setJobID(rs.getString("FJobID"));
                            schedule.setPlanID(rs.getString("FPlanID"));
                            schedule.setCronExpression(rs.getString("FCronExpression"));
                            schedule.setCreateDate(rs.getTimestamp("FCreateDate"));
                            return schedule;
                        }
                        // Reached only when no row has this FID, so callers get null and must
                        // check for it.
                        return null;
                    }
                });
    }

}
