/*
 * Creates and removes recurring jobs in the platform scheduler and keeps a local schedule row
 * linking each business pkId to the scheduler's job id and plan id. saveJob creates the job first,
 * then a plan bound to it with the cron expression, then the local row. If a later step fails, it
 * tries to delete the job and plan it already made. The delete methods look up rows by pkId,
 * remove each plan and job through the job service, then delete the local rows. setDBExecutor has
 * to be called before the first DAO use, because the DAO is built lazily from that executor and
 * then kept.
 */
package kd.bos.mservice.abishared.common.schedule.domain;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;
import com.kingdee.abi.schedule.model.AbstractJobParam;
import com.kingdee.abi.schedule.model.Schedule;
import com.kingdee.abi.util.CollectionUtils;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import kd.bos.context.RequestContext;
import kd.bos.mservice.abishared.common.schedule.QingInvokeJobServiceFactory;
import kd.bos.mservice.abishared.common.schedule.dao.IScheduleDao;
import kd.bos.mservice.abishared.common.schedule.dao.impl.ScheduleDaoImpl;
import kd.bos.mservice.abishared.common.schedule.model.AbstractIERPJobParam;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.PlanInfo;
import kd.bos.servicehelper.user.UserServiceHelper;

public class ScheduleDomain {

	/**
	 * Names longer than this many characters are cut to it in saveJob.
	 */
	private static int scheduleNameLength = 50;
	private IScheduleDao scheduleDao;
	private IDBExecutor dbExecutor;
	
	public void setDBExecutor(IDBExecutor dbExecutor){
		this.dbExecutor = dbExecutor;
	}
	
	private IScheduleDao getScheduleDao(){
		if(this.scheduleDao == null){
			this.scheduleDao = new ScheduleDaoImpl(this.dbExecutor);
		}
		return this.scheduleDao;
	}
	
	public List<SchedulePO> findScheduleByPkId(String pkId) throws SQLException, AbstractIntegratedException{
		return getScheduleDao().findScheduleByPkId(pkId);
	}
	
	private void deteleSchedule(String pkId) throws SQLException, AbstractIntegratedException{
		getScheduleDao().deteleSchedule(pkId);
	}
	
	/**
	 * This is the lenient variant. The boolean results of deleting the plan and the job are
	 * ignored, and the local rows of the pkId are deleted inside the loop once per row found. A
	 * SQLException is wrapped in ScheduleEngineException, and the other two exception types are
	 * rethrown unchanged.
	 */
	public void deleteJob(UserContext userContext, String pkId) throws ScheduleEngineException, AbstractIntegratedException{
		try{
			List<SchedulePO> schedulePOList = findScheduleByPkId(pkId);
			if(CollectionUtils.isNotEmpty(schedulePOList)){
				for(SchedulePO schedulePO : schedulePOList){
					deletePlan(schedulePO.getPlanID());
					deleteJob(schedulePO.getJobID());
					deteleSchedule(pkId);
				}
			}
		}catch(ScheduleEngineException e){
			throw e;
		} catch (AbstractIntegratedException e) {
			throw e;
		} catch (SQLException e) {
			throw new ScheduleEngineException(e);
		}
	}
	
	/**
	 * Strict variant: a false result from deleting a plan or job throws, leaving all local rows
	 * of the pkId in place; they are deleted once every plan and job is.
	 */
	public void deleteJobByPkId(String pkId) throws ScheduleEngineException, AbstractIntegratedException{
		try{
			List<SchedulePO> schedulePOList = findScheduleByPkId(pkId);
			if(CollectionUtils.isNotEmpty(schedulePOList)){
				for(SchedulePO schedulePO : schedulePOList){
					String planID = schedulePO.getPlanID();
					boolean isDeletePlan = deletePlan(planID);
					if(!isDeletePlan){
						// Throwing here stops the loop, so the plans and jobs of earlier rows are
						// already removed from the scheduler.
						throw new ScheduleEngineException("Qing: schedule plan has been deleted or failed to be deleted. PlanId: " + planID);
					}
					String jobID = schedulePO.getJobID();
					boolean isDeleteJob = deleteJob(jobID);
					if(!isDeleteJob){
						throw new ScheduleEngineException("Qing: schedule job has been deleted or failed to be deleted. JobId: " + jobID);
					}
				}
				deteleSchedule(pkId);
			}
		}catch(SQLException e){
			throw new ScheduleEngineException(e);
		}
	}
	
	/**
	 * Calls the single-user saveJob once per distinct user id, in first-seen order, so each user
	 * gets its own job, plan and row. The org is the user's default org, or the main org when the
	 * default is 0. A non-numeric id makes Long.parseLong throw NumberFormatException, which stops
	 * the loop with the earlier users already saved.
	 */
	public void saveJob(String scheduleTaskClassName, String appId, List<String> userIds, String tenantId, Schedule schedule, AbstractJobParam jobParams, String cronExpression, Date startTime) throws ScheduleEngineException, AbstractIntegratedException{
		Set<String> userIdSet = new LinkedHashSet<String>(userIds);
		for(String userIdStr : userIdSet){
			long userId = Long.parseLong(userIdStr);
			long orgId = UserServiceHelper.getUserDefaultOrgID(userId);
			if(orgId == 0){
				orgId = UserServiceHelper.getUserMainOrgId(userId);
			}
			String orgIdStr = String.valueOf(orgId);
			saveJob(scheduleTaskClassName, appId, userIdStr, orgIdStr, tenantId, schedule, jobParams, cronExpression, startTime);
		}
	}
	
	
	/**
	 * The steps run in a fixed order: job, then plan, then local row. The plan needs the job id,
	 * and the row needs both ids. jobParams must be an AbstractIERPJobParam, or the cast throws
	 * ClassCastException before anything is created.
	 */
	public void saveJob(String scheduleTaskClassName, String appId, String userId, String orgId, String tenantId, Schedule schedule, AbstractJobParam jobParams, String cronExpression, Date startTime) throws ScheduleEngineException, AbstractIntegratedException{
		String id = getScheduleDao().getSchdulePrimaryId();
		AbstractIERPJobParam abstractIERPJobParam = (AbstractIERPJobParam)jobParams;
		String method = abstractIERPJobParam.getMethodName();
		String sourceId = abstractIERPJobParam.getSourceId();
		// For example, method run, source 42 and user 1001 give qing-run-42-1001. A name over 50
		// characters keeps only its first 50.
		String name = "qing-" + method + "-" + sourceId + "-" + userId;
		
		if(name.length() > scheduleNameLength){
			name = name.substring(0, scheduleNameLength);
		}
		
		Map<String, Object> scheduleParams = abstractIERPJobParam.getScheduleParams();
		
		// This call sits outside the try, so a failure here propagates without any cleanup.
		String jobId = createJob(scheduleTaskClassName, appId, userId, orgId, scheduleParams, name, id);
		
		String planId = null;
		try{
			planId = createPlan(jobId, cronExpression, name, startTime);
			SchedulePO schedulePO = new SchedulePO();
			schedulePO.setId(id);
			schedulePO.setUserID(userId);
			schedulePO.setTenantID(tenantId);
			schedulePO.setPkId(jobParams.getPkId());
			schedulePO.setMethodName(method);
			schedulePO.setSourceID(sourceId);
			schedulePO.setSourceName(abstractIERPJobParam.getSourceName());
			schedulePO.setJobID(jobId);
			schedulePO.setPlanID(planId);
			schedulePO.setCronExpression(cronExpression);
			schedulePO.setScheduleName(name);
			schedulePO.setCreateDate(new Date());
			getScheduleDao().createSchedule(schedulePO);
		}catch(ScheduleEngineException e){
			deleteJob(jobId);
			throw e;
		}catch(AbstractIntegratedException e){
			if(jobId != null){
				deleteJob(jobId);
			}
			if(null != planId){
				deletePlan(planId);
			}
			throw e;
		} catch(Exception e){
			if(jobId != null){
				deleteJob(jobId);
			}
			if(null != planId){
				deletePlan(planId);
			}
			throw new ScheduleEngineException(e);
		}
		
	}
	
	private String createJob(String scheduleTaskClassName, String appId, String userId, String orgId, Map<String, Object> scheduleParams, String jobName, String id) throws ScheduleEngineException{
		JobInfo jobInfo = new JobInfo();
		jobInfo.setAppId(appId);
		jobInfo.setName(jobName);
		jobInfo.setRunByUserId(Long.parseLong(userId));
		jobInfo.setTaskClassname(scheduleTaskClassName);
		// The request language and the local schedule id are put into the map returned by
		// getScheduleParams, so the job carries the id that links back to the local row.
		scheduleParams.put("requestContextLang", RequestContext.get().getLang());
		scheduleParams.put("id", id);
		jobInfo.setParams(scheduleParams);
		jobInfo.setRunByOrgId(Long.parseLong(orgId));

		// A null result counts as failure, and any non-null result is used through its toString.
		Object jobIdObj = QingInvokeJobServiceFactory.invokeJobService("createJob", jobInfo);
		if(jobIdObj != null){
			return jobIdObj.toString();
		}else{
			throw new ScheduleEngineException("invokeJobService createJob " + jobName + " fail, jobId is null.");
		}
	}
	
	/**
	 * A null result from the service throws. Otherwise the result is cast to Boolean, so false is
	 * returned to the caller, not thrown.
	 */
	private boolean deleteJob(String jobId) throws ScheduleEngineException{
		Object delFlagObj = QingInvokeJobServiceFactory.invokeJobService("deleteJob", jobId);
		if(delFlagObj == null){
			throw new ScheduleEngineException("invokeJobService deleteJob fail");
		}
		return (Boolean)delFlagObj;
	}
	
	private String createPlan(String jobId, String cronExpression, String planName, Date startTime) throws ScheduleEngineException{
		
		PlanInfo planInfo = new PlanInfo();
		planInfo.setJobId(jobId);
		// A random UUID makes the plan number unique, even when truncated names repeat.
		planInfo.setNumber("qing-skdp-"+UUID.randomUUID().toString());
		planInfo.setName(planName);
		
		Calendar startTimeCalendar = Calendar.getInstance();
		startTimeCalendar.setTime(startTime);
		planInfo.setStartTime(startTimeCalendar);
		
		Calendar endTime = Calendar.getInstance();
		// The time of day stays that of now.
		endTime.set(2099, Calendar.DECEMBER, 31);
		planInfo.setEndTime(endTime);
		planInfo.setCronExpression(cronExpression);
		
		Object planIdObj = QingInvokeJobServiceFactory.invokeJobService("createPlan", planInfo);
		if(planIdObj != null){
			return planIdObj.toString();
		}else{
			throw new ScheduleEngineException("invokeJobService createPlan " + planName + " fail, planId is null.");
		}
	}
	
	/**
	 * Same contract as deleteJob: a null result throws, and false is returned for the caller to
	 * handle.
	 */
	private boolean deletePlan(String planId) throws ScheduleEngineException{
		Object delFlagObj = QingInvokeJobServiceFactory.invokeJobService("deletePlan", planId);
		if(delFlagObj == null){
			throw new ScheduleEngineException("invokeJobService deletePlan fail");
		}
		return (Boolean)delFlagObj;
	}
	
	public SchedulePO findScheduleById(String id) throws SQLException, AbstractIntegratedException{
		return getScheduleDao().findScheduleById(id);
	}
	
}
