/*
 * Declares storage access for schedule records: insert, delete by pkId, lookups by pkId, by record
 * id, and by user plus method name, and creation of new record ids.
 */
package kd.bos.mservice.abishared.common.schedule.dao;

import com.kingdee.abi.common.exception.AbstractIntegratedException;

import java.sql.SQLException;
import java.util.List;

import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;

/**
 * 定时任务数据存取
 * 
 */
public interface IScheduleDao {

    /**
     * Deletes by pkId, not by the record id.
     */
    void deteleSchedule(String pkId) throws SQLException, AbstractIntegratedException;

    void createSchedule(SchedulePO scheduleBO) throws SQLException, AbstractIntegratedException;

    /**
     * Returns a list because more than one record can carry the same pkId.
     */
    List<SchedulePO> findScheduleByPkId(String pkId) throws SQLException, AbstractIntegratedException;

    List<SchedulePO> findScheduleListByUserIdAndMethodName(String fUserID, String methodName)
            throws SQLException, AbstractIntegratedException;
    
    /**
     * generate a new FID value for T_ABI_Schedule
     * 
     * @return the generated id
     */
    String getSchdulePrimaryId();

	/**
	 * Looks up a single record by its own id rather than by pkId.
	 */
	SchedulePO findScheduleById(String id) throws SQLException, AbstractIntegratedException;
}
