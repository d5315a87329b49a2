/*
 * Decides whether a schedule execution has finished, using a repairer class chosen by the
 * schedule's method name. Classes are registered per method name, and any name without an entry
 * gets the base repairer. A new repairer is built for each check and given the DB executor,
 * transaction manager and user context before it is asked.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.exception.IntegratedRuntimeException;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockRequireException;
import com.kingdee.abi.schedule.model.ScheduleExecuteVO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 修复任务执行详细表状态
 *
 */
public class ScheduleDetailRepairerFactory {
	
	/**
	 * Classes are kept rather than instances so that each check gets a fresh repairer.
	 */
	private static Map<String, Class<? extends ScheduleDetailRepairer>> impls 
						= new HashMap<String, Class<? extends ScheduleDetailRepairer>>();
	
	public static void register(String scheduleExecuterNameEnum, Class<? extends ScheduleDetailRepairer> clazz){
		impls.put(scheduleExecuterNameEnum, clazz);
	}
	
	/**
	 * 判断调度是否已经执行
	 * @param dbExecutor
	 * @param tx
	 * @param userContext
	 * @param scheduleExecuteVO
	 * @return
	 * @throws AbstractIntegratedException
	 */
	public static boolean isScheduleFinished(IDBExecutor dbExecutor, ITransactionManagement tx, UserContext userContext, ScheduleExecuteVO scheduleExecuteVO) throws AbstractIntegratedException{
		String methodName = scheduleExecuteVO.getMethodName();
		Class<? extends ScheduleDetailRepairer> clazz = impls.get(methodName);
		try {
			ScheduleDetailRepairer repairer = null;
			if(clazz != null){
				// A registered class needs an accessible no-argument constructor. Failures here
				// and any error from the check itself are wrapped in IntegratedRuntimeException.
				repairer = clazz.newInstance();
			}else{
				repairer = new ScheduleDetailRepairer();
			}
			repairer.setDBExecutor(dbExecutor);
			repairer.setTx(tx);
			repairer.setUserContext(userContext);
			return repairer.isScheduleFinished(scheduleExecuteVO);
		} catch (Exception e) {
			throw new IntegratedRuntimeException(e);
		}
	}
	
	public static class ScheduleDetailRepairer{
		/**
		 * Subclasses can use these injected fields in their own isScheduleFinished.
		 */
		protected IDBExecutor dbExecutor;
		protected ITransactionManagement tx;
		protected UserContext userContext;		

		public void setUserContext(UserContext userContext) {
			this.userContext = userContext;
		}

		public void setTx(ITransactionManagement tx) {
			this.tx = tx;
		}

		public void setDBExecutor(IDBExecutor dbExecutor) {
			this.dbExecutor = dbExecutor;
		}
		
		/**
		 * 判断调度是否执行完成：能拿到执行锁即视为已完成
		 * @param scheduleExecuteVO
		 * @return
		 * @throws AbstractIntegratedException
		 * @throws SQLException
		 */
		public boolean isScheduleFinished(ScheduleExecuteVO scheduleExecuteVO) throws AbstractIntegratedException, SQLException{
			ILock lock = null;
	    	try {
		    	// Uses the same lock naming as the task's execution lock, keyed by this
		    	// execution's ID.
		    	lock = AbstractAbiScheduleTask.getLock(scheduleExecuteVO.getId());
				// The try does not wait. Getting the lock means no run currently holds it, and the
				// lock is released again in finally.
				return lock.tryLock();
			} catch (LockRequireException | InterruptedException e) {
				// Lock errors and interruption both become a runtime exception, and the cause is
				// not attached.
				throw new IntegratedRuntimeException("try lock qing schedule failed.");
			} finally{
				if(lock != null){
					lock.unlock();
				}
			}			
		}
	}
}
