/*
 * Runs two maintenance passes over schedule execution records, using lazily built DAOs that share
 * one database executor and one transaction manager. deleteScheduleRecordsOlderThanOneYear removes
 * exception logs and execution rows up to a cutoff of today's midnight minus one year.
 * closeExecutingSchedule collects executing and canceling rows by state and a date one month back,
 * and asks ScheduleDetailRepairerFactory whether each one has finished. Each finished row is set
 * to EXCEPTION and gets an exception log. Both methods call beginRequired, mark rollback when a
 * caught exception occurs, and call end in finally.
 */
package kd.bos.mservice.abishared.common.schedule.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.exceptionlog.dao.ExceptionLogDao;
import com.kingdee.abi.exceptionlog.model.ExceptionLog;
import com.kingdee.abi.exceptionlog.model.ExceptionLogBizTypeEnum;
import com.kingdee.abi.schedule.dao.IScheduleExecuteDao;
import com.kingdee.abi.schedule.dao.impl.ScheduleExecuteDaoImpl;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kd.bos.mservice.abishared.common.schedule.ScheduleDetailRepairerFactory;
import kd.bos.mservice.abishared.common.schedule.exception.AbstractScheduleExecuteException;
import kd.bos.mservice.abishared.common.schedule.exception.ErrorCode;

public class ScheduleDetailDomain {

	private IDBExecutor dbExecutor;
	private ITransactionManagement tx;
	private UserContext userContext;
	private IScheduleExecuteDao scheduleExecuteDao;
	private ExceptionLogDao exceptionLogDao;
	
	
	public ScheduleDetailDomain(IDBExecutor dbExecutor,
			ITransactionManagement tx, UserContext userContext) {
		this.dbExecutor = dbExecutor;
		this.tx = tx;
		this.userContext = userContext;
	}
	
	/**
	 * Built on the first call and cached, so every later call reuses the same DAO and its
	 * executor.
	 */
	private IScheduleExecuteDao getScheduleExecuteDao(){
		if(scheduleExecuteDao == null){
			scheduleExecuteDao = new ScheduleExecuteDaoImpl(this.dbExecutor);
		}
		return scheduleExecuteDao;
	}
	
	private ExceptionLogDao getExceptionLogDao(){
		if(exceptionLogDao == null){
			exceptionLogDao = new ExceptionLogDao(this.dbExecutor);
		}
		return exceptionLogDao;
	}
	
	
	/**
	 * 定时删除Schedule_Execute，Exception_log日志（一年前日志直接删除）
	 * @throws AbstractIntegratedException 
	 * @throws SQLException 
	 */
	public void deleteScheduleRecordsOlderThanOneYear() throws AbstractIntegratedException, SQLException{
		try{
			tx.beginRequired();
			// The cutoff is midnight of today moved back one calendar year. A run at 15:30 on any
			// day gives 00:00 on the same month and day a year earlier. On 29 February, Calendar
			// pins the result to 28 February.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			calendar.add(Calendar.YEAR, -1);
			Date executeTime = calendar.getTime();
			// Exception logs are deleted before execution rows in the same transaction, so a
			// failure in either step rolls back both.
			getExceptionLogDao().deleteScheduleExceptionLog(executeTime);
			getScheduleExecuteDao().deleteScheduleExecuteListByExecuteTime(executeTime);
		}catch(AbstractIntegratedException | SQLException e){
			// Rollback is only marked here, and the end call in finally closes the transaction on
			// both paths.
			tx.markRollback();
			throw e;
		}finally{
			tx.end();
		}
	}
	
	/**
	 * 查询处于执行&取消中且开始时间为一月前的数据，若经ScheduleDetailRepairer判断为已结束，处理为异常。
	 * @throws AbstractIntegratedException
	 * @throws SQLException
	 */
	public void closeExecutingSchedule() throws AbstractIntegratedException, SQLException{
		// Unlike the yearly cutoff, this date keeps the current time of day and is exactly one
		// calendar month before now.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		Date oneMonthAgo = calendar.getTime();
		// Both queries run before the transaction begins, so the list is fixed before any row is
		// updated.
		List<ScheduleExecuteVO> executingList = getScheduleExecuteDao().findScheduleExecuteByState(ExecuteStateEnum.EXECUTING, oneMonthAgo);
		List<ScheduleExecuteVO> cancelingList = getScheduleExecuteDao().findScheduleExecuteByState(ExecuteStateEnum.CANCELING, oneMonthAgo);
		List<ScheduleExecuteVO> scheduleExecutelist = new ArrayList<ScheduleExecuteVO>();
		scheduleExecutelist.addAll(executingList);
		scheduleExecutelist.addAll(cancelingList);
		try{
			tx.beginRequired();
			for(ScheduleExecuteVO scheduleExecuteVO : scheduleExecutelist){
				// Only rows the repairer reports as finished are closed, and all others keep their
				// state for a later run.
				if(ScheduleDetailRepairerFactory.isScheduleFinished(dbExecutor, tx, userContext, scheduleExecuteVO)){
					String id = scheduleExecuteVO.getId();
					ExceptionLog exceptionLog = new ExceptionLog();
					exceptionLog.setBizId(id);
					exceptionLog.setBizTypeEnum(ExceptionLogBizTypeEnum.SCHEDULE_EXECUTE);
					exceptionLog.bindException(new AbstractScheduleExecuteException(ErrorCode.ABNORMAL_STOP,"The scheduling task was terminated."));
					// The state update and the log insert share one transaction, so a failure on
					// any row also rolls back the rows already closed.
					getScheduleExecuteDao().updateExecuteState(id, ExecuteStateEnum.EXCEPTION);
					getExceptionLogDao().insert(exceptionLog);
				}
			}
		}catch(AbstractIntegratedException | SQLException e){
			tx.markRollback();
			throw e;
		}finally{
			tx.end();
		}
	}
	
}
