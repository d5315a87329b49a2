/*
 * Collects schedule-data events per account and answers each one through its future from a
 * background worker. acceptEvent groups events by account id in a map guarded by the map's own
 * monitor; the first event for an account creates a queue and submits one consumer to the
 * background pool. The consumer waits for an event, drains whatever else is queued, and handles
 * the batch while holding the lock named by SCHEDULE_CHECK_EXECUTOR_COUNT. For each event it
 * restores the request context, loads the schedule, checks the schedule count, inserts an
 * execution record and sets the future's result, which the submitter reads through waitResult.
 * After 10 idle seconds the consumer removes its group from the map and ends.
 */
package kd.bos.mservice.abishared.common.schedule.executer;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.dao.ITransactionManagement;
import com.kingdee.abi.common.exception.AbstractIntegratedException;
import com.kingdee.abi.common.lock.ILock;
import com.kingdee.abi.common.lock.LockFactory;
import com.kingdee.abi.schedule.domain.ScheduleExecuteDomain;
import com.kingdee.abi.schedule.model.AppTypeEnum;
import com.kingdee.abi.schedule.model.ExecuteStateEnum;
import com.kingdee.abi.schedule.model.ScheduleExecutePO;
import com.kingdee.abi.schedule.model.ScheduleMethodNameEnum;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.ThreadPoolManage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;
import kd.bos.context.RequestContextCreator;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.mservice.abishared.common.db.TransactionManagementImpl;
import kd.bos.mservice.abishared.common.schedule.domain.ScheduleDomain;
import kd.bos.mservice.abishared.common.schedule.model.QingNewScheduleDataEvent;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataEventFuture;
import kd.bos.mservice.abishared.common.schedule.model.ScheduleDataUpdateResult;
import kd.bos.mservice.abishared.common.schedule.model.SchedulePO;

public class QingScheduleDataBatchExecutor {
    /**
     * Created eagerly; acceptEvent hands this same instance to every consumer so they can remove
     * their group from its map.
     */
    private static QingScheduleDataBatchExecutor instance = new QingScheduleDataBatchExecutor();
    /**
     * Every consumer asks LockFactory for a lock under this one name, whatever its account, so
     * batch handling is keyed to a single name rather than to the account.
     */
    private static final String SCHEDULE_CHECK_EXECUTOR_COUNT = "schedule.check.executor.count";
    //key为accountId
    private final Map<String, ScheduleDataUpdateEventGroup> eventListMap = new HashMap<>();

    public static QingScheduleDataBatchExecutor getInstance() {
        return instance;
    }

    /**
     * The whole lookup, create and add runs under the map's monitor, the same one removeEventGroup
     * takes, so an event is either added to a group still in the map or starts a new group with
     * its own consumer.
     */
    public void acceptEvent(QingNewScheduleDataEvent event) {
        synchronized (eventListMap) {
            String accountId = event.getRequestContext().getAccountId();
            ScheduleDataUpdateEventGroup scheduleDataUpdateEventGroup = eventListMap.get(accountId);
            if (null == scheduleDataUpdateEventGroup) {
                scheduleDataUpdateEventGroup = new ScheduleDataUpdateEventGroup(accountId);
                eventListMap.put(accountId, scheduleDataUpdateEventGroup);
                // The consumer gets the same group object that is stored in the map, so events
                // added later through the map reach this worker.
                Runnable worker = new ScheduleDataUpdateEventConsumer(instance, scheduleDataUpdateEventGroup);
                ThreadPoolManage.submit(ThreadPoolManage.ABIThreadPoolName.ABI_RUN_IN_BACKGROUND_HANDLER, worker);
            }
            // Added after the consumer may already be running; the consumer's poll picks it up
            // whenever it lands in the queue.
            scheduleDataUpdateEventGroup.add(event);
        }
    }

    private void removeEventGroup(String accountId) {
        synchronized (eventListMap) {
            eventListMap.remove(accountId);
        }
    }

    /**
     * Per-account queue of pending events; the account id is kept so the consumer can remove the
     * right map entry when it goes idle.
     */
    private static class ScheduleDataUpdateEventGroup {
        private String accountId;
        private BlockingQueue<QingNewScheduleDataEvent> updateDataEventList = new LinkedBlockingQueue<>();

        public ScheduleDataUpdateEventGroup(String accountId) {
            this.accountId = accountId;
        }

        public void add(QingNewScheduleDataEvent event) {
            updateDataEventList.add(event);
        }

        public QingNewScheduleDataEvent poll(long timeout, TimeUnit unit) throws InterruptedException {
            return updateDataEventList.poll(timeout, unit);
        }

        public void drainTo(List<QingNewScheduleDataEvent> list) {
            updateDataEventList.drainTo(list);
        }

        public String getAccountId() {
            return accountId;
        }
    }

    /**
     * One instance runs per group for as long as that group stays in the map, handling its events
     * batch by batch.
     */
    private static class ScheduleDataUpdateEventConsumer implements Runnable {
        private QingScheduleDataBatchExecutor executor;
        private ScheduleDataUpdateEventGroup scheduleDataUpdateEventGroup;

        public ScheduleDataUpdateEventConsumer(QingScheduleDataBatchExecutor executor,
                                               ScheduleDataUpdateEventGroup scheduleDataUpdateEventGroup) {
            this.executor = executor;
            this.scheduleDataUpdateEventGroup = scheduleDataUpdateEventGroup;
        }

        @Override
        public void run() {
            // When the 10-second poll returns nothing, the group is removed from the map first and
            // then polled once more without waiting. That second poll catches an event added
            // between the timeout and the removal; if one is found, this last batch is handled and
            // the loop ends, and any event arriving after removal goes to a new group with a new
            // consumer.
            boolean isLoop = true;
            while (isLoop) {
                try {
                    List<QingNewScheduleDataEvent> events = new ArrayList<QingNewScheduleDataEvent>(2);
                    QingNewScheduleDataEvent event = scheduleDataUpdateEventGroup.poll(10, TimeUnit.SECONDS);
                    if (event == null) {
                        executor.removeEventGroup(scheduleDataUpdateEventGroup.getAccountId());
                        event = scheduleDataUpdateEventGroup.poll(0, TimeUnit.MILLISECONDS);
                        if (event == null) {
                            return;
                        }
                        isLoop = false;
                    }
                    events.add(event);
                    // Takes everything already queued without waiting, so one lock acquisition
                    // covers all pending events; with 1 polled and 3 queued, the batch holds 4.
                    scheduleDataUpdateEventGroup.drainTo(events);
                    batchUpdateScheduleData(events);
                } catch (Exception e) {
                    LogUtil.error("batchUpdateScheduleData error ", e);
                }
            }
        }

        /**
         * Copies tenant, names, source and method from the schedule, and takes user and space from
         * the event, so the user id is the event's creator or else the request's current user.
         */
        private ScheduleExecutePO getScheduleExecutePO(SchedulePO schedulePO, QingNewScheduleDataEvent event,
                                                       ExecuteStateEnum executeStateEnum, AppTypeEnum appTypeEnum) {
            ScheduleExecutePO scheduleExecutePO = new ScheduleExecutePO();
            scheduleExecutePO.setTenantId(schedulePO.getTenantID());
            scheduleExecutePO.setUserId(event.getUserId());
            scheduleExecutePO.setScheduleName(schedulePO.getScheduleName());
            scheduleExecutePO.setSourceId(schedulePO.getSourceID());
            scheduleExecutePO.setSourceName(schedulePO.getSourceName());
            scheduleExecutePO.setScheduleExecuterNameEnum(schedulePO.getMethodName());
            scheduleExecutePO.setExecuteStateEnum(executeStateEnum);
            scheduleExecutePO.setAppTypeEnum(appTypeEnum);
            scheduleExecutePO.setSpaceId(event.getSpaceId());
            return scheduleExecutePO;
        }

        /**
         * Marks every event in the batch as timed out so that its waiting caller returns. An event
         * that already got a result earlier in the batch has its stored result replaced, but a
         * caller that already returned from waitResult keeps the one it read.
         */
        private void handleEventsLockFail(List<QingNewScheduleDataEvent> events) {
            for (QingNewScheduleDataEvent event : events) {
                ScheduleDataUpdateResult result = new ScheduleDataUpdateResult();
                result.setTimeOut(true);
                event.getFuture().setResult(result);
            }
        }

        private void batchUpdateScheduleData(List<QingNewScheduleDataEvent> events) {
            ILock lock = LockFactory.createLock(SCHEDULE_CHECK_EXECUTOR_COUNT);
            try {
                // Waits up to 60 * 1000 = 60000 in tryLock's unit; on failure every event in the
                // batch is answered as timed out and nothing is inserted.
                boolean lockSucceed = lock.tryLock(60 * 1000);
                if (!lockSucceed) {
                    LogUtil.warn("try lock schedule_check_executer_count timeout");
                    handleEventsLockFail(events);
                    return;
                }
                for (QingNewScheduleDataEvent event : events) {
                    // The event's request context is put on this pool thread before the user
                    // context and domain objects for that event are created.
                    RequestContextCreator.restoreForThreadPool(event.getRequestContext());
                    UserContext userContext = new IntegratedUserContext();
                    IDBExecutor dbExecutor = DBExecutorImpl.getInstance();
                    ITransactionManagement tx = TransactionManagementImpl.getInstance();
                    ScheduleDomain scheduleDomain = new ScheduleDomain();
                    scheduleDomain.setDBExecutor(dbExecutor);
                    ScheduleExecuteDomain scheduleExecuteDomain = new ScheduleExecuteDomain(userContext, tx, dbExecutor);

                    ScheduleDataEventFuture eventFuture = event.getFuture();
                    ScheduleDataUpdateResult updateResult = new ScheduleDataUpdateResult();
                    // Any failure for one event is stored on its result and the loop goes on, so
                    // every event that reaches this point gets a result.
                    try {
                        SchedulePO schedulePO = getSchedulePO(scheduleDomain, event);
                        updateResult.setSchedulePO(schedulePO);
                        // The state starts as EXECUTING and changes only to NOENOUGHSCHEDULECOUNT;
                        // this is the state written into the inserted record.
                        updateResult.setExecuteStateEnum(ExecuteStateEnum.EXECUTING);
                        // With no schedule found, the result carries a null schedule, state
                        // EXECUTING, no execute id and enoughScheduleCount left false.
                        if (null != schedulePO) {
                            AppTypeEnum appType = getAppType(schedulePO.getMethodName());
                            // When the event does not consume the schedule count, the domain check
                            // is skipped and the count counts as enough. An unknown method name
                            // makes getAppType throw first, which is stored as the update error
                            // before any record is inserted.
                            boolean enoughScheduleCount = !event.isConsumeScheduleCount() || scheduleExecuteDomain.isEnoughScheduleCount(event.getUserId(), event.getTenantId(), appType);
                            updateResult.setEnoughScheduleCount(enoughScheduleCount);
                            if (!enoughScheduleCount) {
                                updateResult.setExecuteStateEnum(ExecuteStateEnum.NOENOUGHSCHEDULECOUNT);
                            }
                            // A record is inserted even when the count is not enough; it then
                            // carries state NOENOUGHSCHEDULECOUNT.
                            ScheduleExecutePO scheduleExecutePO = getScheduleExecutePO(schedulePO, event, updateResult.getExecuteStateEnum(), appType);
                            String executeId = scheduleExecuteDomain.insert(scheduleExecutePO);
                            updateResult.setExecuteId(executeId);
                        }
                    } catch (Exception e) {
                        updateResult.setUpdateError(e);
                    }
                    // This releases the caller blocked in waitResult for this event.
                    eventFuture.setResult(updateResult);
                }
            } catch (Exception e) {
                LogUtil.error("try lock schedule node error", e);
                handleEventsLockFail(events);
                return;
            } finally {
                // Runs on every path, including after a failed tryLock. The request context is
                // cleared so that this pool thread does not keep the last event's context.
                lock.unlock();
                RequestContext.set(null);
            }
        }

        private AppTypeEnum getAppType(String methodName) {
            // Maps the schedule's method name through ScheduleMethodNameEnum; a name it does not
            // know raises IllegalArgumentException.
            ScheduleMethodNameEnum scheduleMethodNameEnum = ScheduleMethodNameEnum.fromMethodName(methodName);
            if (scheduleMethodNameEnum == null) {
                throw new IllegalArgumentException("un supported method name type, methodName=" + methodName);
            }
            return scheduleMethodNameEnum.getAppTypeEnum();
        }

        private SchedulePO getSchedulePO(ScheduleDomain scheduleDomain, QingNewScheduleDataEvent event) throws SQLException, AbstractIntegratedException {
            SchedulePO schedulePO = event.getSchedulePO();
            // A schedule carried on the event is used only for method "rptSnapOnceSchedule"; for
            // any other method it is loaded by the event's id, even when the event carries one.
            if (schedulePO != null && "rptSnapOnceSchedule".equals(schedulePO.getMethodName())) {
                return schedulePO;
            }
            return scheduleDomain.findScheduleById(event.getId());
        }
    }
}
