/*
 * Saves and deletes scheduled jobs for a scheduling engine. Each save derives a cron expression
 * and a first start time from the Schedule using the inherited getExecuteCron and
 * getFirstExecuteTime. It then passes those values, together with the user, tenant and job
 * details, to one ScheduleDomain. That domain is created on first use and wired to the
 * DBExecutorImpl singleton. Deletes go straight to the same domain by pkId.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.schedule.AbstractScheduleEngine;
import com.kingdee.abi.schedule.IScheduleEngine;
import com.kingdee.abi.schedule.exception.ScheduleEngineException;
import com.kingdee.abi.schedule.exception.ScheduleModelParseException;
import com.kingdee.abi.schedule.model.AbstractJobParam;
import com.kingdee.abi.schedule.model.Schedule;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.schedule.domain.ScheduleDomain;

/**
 * 定时引擎实现类
 *
 */
public class ScheduleEngine extends AbstractScheduleEngine implements ICustomStrategy {

    /**
     * Access this only through getScheduleDomain, which creates it on first use and sets its DB
     * executor; reading the field directly may give null.
     */
    private ScheduleDomain scheduleDomain;

    /**
     * The strategy id is the interface name IScheduleEngine, not this class's own name.
     */
    public String getId() {
        return IScheduleEngine.class.getName();
    }

    /**
     * Lazily builds the domain and attaches the DBExecutorImpl instance before it is returned, so
     * every caller gets a domain that can reach the database.
     */
    private ScheduleDomain getScheduleDomain() {
        if (null == scheduleDomain) {
            scheduleDomain = new ScheduleDomain();
            scheduleDomain.setDBExecutor(DBExecutorImpl.getInstance());
        }
        return scheduleDomain;
    }

    @Override
    public void deleteJob(UserContext userContext, String scheduleName, String pkId)
            throws AbstractIntegratedException, ScheduleEngineException {
        // Only the user context and pkId reach the domain; scheduleName is not passed on.
        this.getScheduleDomain().deleteJob(userContext, pkId);
    }

    public void deleteJob(String pkId) throws AbstractIntegratedException, ScheduleEngineException {
        // Deletes by pkId alone, with no user context.
        this.getScheduleDomain().deleteJobByPkId(pkId);
    }

    public void saveJob(String scheduleTaskClassName, String appId, String userId, String orgId, String tenantId,
            String schedName, Schedule schedule, AbstractJobParam jobParams) throws // NOSONAR
            AbstractIntegratedException, ScheduleEngineException, ScheduleModelParseException {

        // Both values are computed from the schedule before the domain is called, so the domain
        // receives the cron and start time already resolved.
        String cronExpression = getExecuteCron(schedule);
        Date startTime = getFirstExecuteTime(schedule);
        this.getScheduleDomain().saveJob(scheduleTaskClassName, appId, userId, orgId, tenantId, schedule, jobParams,
                cronExpression, startTime);
    }

    /**
     * 提交定时任务，使用默认的ABI定时任务类
     * 
     */
    public void saveJob(String userId, String orgId, String tenantId, Schedule schedule, AbstractJobParam jobParams)
            throws AbstractIntegratedException, ScheduleModelParseException, ScheduleEngineException {
        // Uses the default ABI task class, and passes null for the app id and the schedule name.
        String taskClassName = "kd.bos.mservice.abishared.task.AbiScheduleTask";
        this.saveJob(taskClassName, null, userId, orgId, tenantId, null, schedule, jobParams);
    }

    public void saveJob(List<String> userIds, String tenantId, Schedule schedule, AbstractJobParam jobParams)
            throws AbstractIntegratedException, ScheduleModelParseException, ScheduleEngineException {
        // Same default task class as the single-user overload, but it calls the domain overload
        // that takes a list of user ids, so one call covers several users.
        String taskClassName = "kd.bos.mservice.abishared.task.AbiScheduleTask";
        String cronExpression = getExecuteCron(schedule);
        Date startTime = getFirstExecuteTime(schedule);
        this.getScheduleDomain().saveJob(taskClassName, null, userIds, tenantId, schedule, jobParams, cronExpression,
                startTime);
    }

    /**
     * Builds the job parameter object from a plain map through JobParamFactory.
     */
    public AbstractJobParam createJobParam(Map<String, Object> params) {
        return JobParamFactory.createJobParam(params);
    }

}
