/*
 * Runs one ABI scheduled job on the platform scheduler. execute first sets up the thread contexts
 * and checks that the schedule row exists. It then passes an update event to the batch executor
 * and blocks on its result. Next it takes a distributed lock on the execute ID and runs the
 * executor the factory picks for the schedule method, either in full or empty when the run count
 * is used up. Finally it sends the result message and records the execute state. Subclasses can
 * make the not-executed outcomes throw by overriding needThrowErrorIfNotExecute and can supply
 * their own event.
 */
package kd.bos.mservice.abishared.common.schedule;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.dao.ResultHandler;
import com.kingdee.abi.common.limitation.IRateLimiter;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.util.JsonUtil;
import com.kingdee.abi.util.LogUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.lang.Lang;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.exception.UnSupportScheduleExecuterException;
import kd.bos.mservice.abishared.common.schedule.executer.AbstractScheduleExecutor;
import kd.bos.mservice.abishared.common.schedule.executer.QingScheduleDataBatchExecutor;
import kd.bos.mservice.abishared.common.schedule.executer.ScheduleExecuterFactory;
import kd.bos.mservice.abishared.common.schedule.model.QingNewScheduleDataEvent;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataUpdateResult;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;
import kd.bos.schedule.api.Task;

public abstract class AbstractAbiScheduleTask implements Task {
    /**
     * Prefix of every execution lock name, shared with ScheduleDetailRepairerFactory through
     * getLock.
     */
    private static final String SCHEDULE_LOCK = "schedule.lock.";
    /**
     * These three fields are filled by init for each execute call and handed to every executor
     * built in getScheduleExecuter, so init must run first.
     */
    private UserContext userContext;

    private IDBExecutor dbExecutor;

    private ITransactionManagement tx;

    /**
     * 获取调度执行器
     * @param scheduleNameEnum
     * @return
     * @throws UnSupportScheduleExecuterException
     */
    private AbstractScheduleExecutor getScheduleExecuter(
            String scheduleNameEnum)
                    throws UnSupportScheduleExecuterException {
        AbstractScheduleExecutor scheduleExecuter = ScheduleExecuterFactory
                .getScheduleExecutor(scheduleNameEnum);
        // Every executor gets this task's context, DB executor and transaction manager, plus a
        // fresh ScheduleEngine each time.
        scheduleExecuter.setUserContext(userContext);
        scheduleExecuter.setDBExecutor(dbExecutor);
        scheduleExecuter.setTx(tx);
        scheduleExecuter.setScheduleEngine(new ScheduleEngine());

        return scheduleExecuter;
    }

    @Override
    public void execute(final RequestContext context,
                        final Map<String, Object> map) throws KDException {

        LogUtil.info("schedule execute userId:" + context.getCurrUserId()
                + " map:" + JsonUtil.encodeToString(map));

        // These map reads run before the try block. A value of the wrong type, such as a
        // non-Boolean consumeScheduleCount, throws a ClassCastException that the method does not
        // catch.
        final String id = (String) map.get("id");
        String creatorId = (String) map.get("creatorId");
        // spaceId falls back to the current user ID. String.valueOf turns a stored null into
        // "null".
        String spaceId = String.valueOf(map.getOrDefault("spaceId", context.getCurrUserId()));
        boolean consumeScheduleCount = (Boolean) map.getOrDefault(
                "consumeScheduleCount", true);

        IRateLimiter scheduleLimiter = null;
        try {
            /**
             * 初始化
             * 当前线程的Context初始化
             */
            this.init(context, map);

            // check ABI license
            SchedulePO schedulePOForLicenseCheck = this
                    .getSchedulePOForLicenseCheck(id);
            if (schedulePOForLicenseCheck == null) {
                LogUtil.warn(
                        "ABI schedule task check ABI license error, SchedulePO is not found. id:"
                                + id);
                return;
            }


            //将调度数据的更新交给批量处理线程，并等待其结果
            QingNewScheduleDataEvent event = this
                    .getQingNewScheduleDataEvent(context, id, creatorId);
            event.setConsumeScheduleCount(consumeScheduleCount);
            event.setSpaceId(spaceId);

            // The batch executor updates the schedule data, and waitResult blocks this thread
            // until that update finishes or times out.
            QingScheduleDataBatchExecutor.getInstance().acceptEvent(event);
            ScheduleDataUpdateResult result = event
                    .getFuture().waitResult();

            //锁定超时
            if (result.isTimeOut()) {
                //锁定表记录超时
                LogUtil.warn("ABI schedule task lock timeout,id:"
                        + event.getId());
                return;
            } else if (result.getUpdateError() != null) {
                //更新数据库异常
                LogUtil.error("update ABI schedule data error,id:"
                        + event.getId(), result.getUpdateError());
                return;
            }

            //执行调度
            SchedulePO schedulePO = result.getSchedulePO();
            if (null != schedulePO) {
                ExecuteStateEnum executeStateEnum = null;
                // A job that does not consume the run count always counts as having enough, so it
                // runs in full.
                boolean hasEnoughScheduleCount = result.isEnoughScheduleCount()
                        || !consumeScheduleCount;
                Exception exception = null;
                String executeId = result.getExecuteId();
                // An unsupported method name throws here, outside the inner try, so only the outer
                // catch logs it.
                AbstractScheduleExecutor scheduleExecuter = this
                        .getScheduleExecuter(schedulePO.getMethodName());
                scheduleExecuter.setExecuteId(executeId);
                ILock lock = null;
                try {
                    /**
                      * 拿不到锁，还是 ExecuteStateEnum.SCHEDULE_ALREADY_EXECUTING
                      * 刚好拿到了
                      * 拿不到锁，超时等待
                      */
                    lock = getLock(executeId);
                    // The wait is at most 5000 ms. A lock still held by another run after that
                    // gives SCHEDULE_ALREADY_EXECUTING.
                    if (lock.tryLock(5 * 1000L)) {

                        // checkExecutable can throw. The catch below then sets the state through
                        // handleExecuteState, so execute is skipped.
                        scheduleExecuter.checkExecutable(context, schedulePO);

                        if (hasEnoughScheduleCount) {
                            executeStateEnum = scheduleExecuter.execute(
                                    schedulePO, map);
                        } else {
                            scheduleExecuter
                                    .executeRunEmpty(schedulePO, map);
                            // The empty run still sends a message and records state through the
                            // finally block.
                            executeStateEnum = ExecuteStateEnum.NOENOUGHSCHEDULECOUNT;
                        }
                    } else {
                        executeStateEnum = ExecuteStateEnum.SCHEDULE_ALREADY_EXECUTING;
                    }
                } catch (Exception e) {
                    LogUtil.error("ABI schedule execute fail id=" + id, e);
                    exception = e;
                    // The executor maps the exception to a state, and the exception is stored
                    // along with it.
                    executeStateEnum = scheduleExecuter.handleExecuteState(e);
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }

                    // The message and the state update happen only when a state was set, and they
                    // run after the lock is released.
                    if (executeStateEnum != null) {
                        // 发送执行结果
                        scheduleExecuter.sendScheduleMessage(executeId,
                                executeStateEnum, schedulePO, map);
                        // 更新执行状态和结果
                        scheduleExecuter.updateExecuteState(executeId,
                                executeStateEnum, schedulePO, exception);
                    }
                }

                //同步调用的执行结果处理
                if (this.needThrowErrorIfNotExecute()) {
                    if (executeStateEnum == ExecuteStateEnum.NOENOUGHSCHEDULECOUNT) {
                        throw new KDException(new ErrorCode(
                                String.valueOf(3006006),
                                "No enough schedule count to execute."));
                    } else if (executeStateEnum == ExecuteStateEnum.SCHEDULE_ALREADY_EXECUTING) {
                        throw new KDException(new ErrorCode(
                                String.valueOf(3006007),
                                "There is already a schedule being executed."));
                    }
                }

            } else {
                LogUtil.warn("ABI schedule execute fail id=" + id
                        + "no such id");
            }
        } catch (Exception e) {
            // Other failures are only logged, so by default the scheduler sees a normal return.
            LogUtil.error("ABI schedule execute error id=" + id, e);
            if (this.needThrowErrorIfNotExecute() && e instanceof KDException) {
                throw (KDException) e;
            }
        } finally {
            if (scheduleLimiter != null)
                scheduleLimiter.release();
        }
    }

    /**
     * Returns null both when no row matches and when the query fails; a failure is logged first.
     * Only the source ID and method name of the first row are read.
     */
    protected SchedulePO getSchedulePOForLicenseCheck(String scheduleId) {
        try {
            return (SchedulePO) this.dbExecutor
                    .query("SELECT FSOURCEID, FMETHODNAME FROM T_ABI_SCHEDULE WHERE FID = ?",
                            new Object[] { scheduleId },
                            new ResultHandler<SchedulePO>() {
                                @Override
                                public SchedulePO handle(ResultSet rs)
                                        throws SQLException {
                                    if (rs.next()) {
                                        SchedulePO schedulePO = new SchedulePO();
                                        schedulePO.setSourceID(rs
                                                .getString("FSOURCEID"));
                                        schedulePO.setMethodName(rs
                                                .getString("FMETHODNAME"));
                                        return schedulePO;
                                    }
                                    return null;
                                }
                            });
        } catch (Exception e) {
            LogUtil.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * If the map has a language, given as JSON for Lang, it is set on the request context before
     * that context is bound to the thread.
     */
    private void init(RequestContext requestContext, Map<String, Object> map) {
        // requestContextLang
        if (map.containsKey("requestContextLang")) {
            String langStr = map.get("requestContextLang").toString();
            Lang lang = JsonUtil.decodeFromString(langStr, Lang.class);
            requestContext.setLang(lang);
        }

        // The request context is bound to the thread before the user context is created and
        // published as current.
        RequestContext.set(requestContext);
        this.userContext = new IntegratedUserContext();
        this.dbExecutor = DBExecutorImpl.getInstance();
        this.tx = TransactionManagementImpl.getInstance();

        UserContext.setCurrent(userContext);
    }

    protected QingNewScheduleDataEvent getQingNewScheduleDataEvent(
            RequestContext context, String id, String creatorId) {
        return new QingNewScheduleDataEvent(context, id, creatorId);
    }

    /**
     * 在调用同步执行调度时，调度未执行，是否需要抛出异常
     * 默认不抛出异常
     * @return
     */
    protected boolean needThrowErrorIfNotExecute() {
        return false;
    }

    /**
     * Lock names are the prefix plus the ID, so execute ID "42" gives "schedule.lock.42".
     */
    public static ILock getLock(String executeId) {
        return LockFactory.createLock(SCHEDULE_LOCK + executeId);
    }
}
