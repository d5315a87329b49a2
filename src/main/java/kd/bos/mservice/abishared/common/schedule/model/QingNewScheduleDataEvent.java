/*
 * Carries one schedule-data request into the batch executor: request context, schedule id,
 * optional creator, optional preloaded schedule and space id. Each event gets its own future when
 * it is built; the consumer completes that future and the submitter waits on it. Tenant and
 * fallback user come from the request context, which must not be null.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import kd.bos.context.RequestContext;

public class QingNewScheduleDataEvent {
    private RequestContext requestContext;
    private String id;
    private String creatorId;
    private SchedulePO schedulePO;
    private String spaceId;

    private ScheduleDataEventFuture future = new ScheduleDataEventFuture();

    /**
     * Defaults to true, so the consumer checks the schedule count unless a caller turns it off.
     */
    private boolean consumeScheduleCount = true;

    public QingNewScheduleDataEvent(RequestContext requestContext, String id, String creatorId) {
        this.id = id;
        this.creatorId = creatorId;
        this.requestContext = requestContext;
    }

    /**
     * Falls back to the request's current user id as a decimal string; with no creator and user
     * 1001, this gives "1001".
     */
    public String getUserId() {
        if (creatorId != null) {
            return creatorId;
        } else {
            return Long.toString(requestContext.getCurrUserId());
        }
    }

    public String getTenantId() {
        return requestContext.getTenantId();
    }

    public String getId() {
        return id;
    }

    public ScheduleDataEventFuture getFuture() {
        return future;
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    public SchedulePO getSchedulePO() {
        return schedulePO;
    }

    public void setSchedulePO(SchedulePO schedulePO) {
        this.schedulePO = schedulePO;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public boolean isConsumeScheduleCount() {
        return consumeScheduleCount;
    }

    public void setConsumeScheduleCount(boolean consumeScheduleCount) {
        this.consumeScheduleCount = consumeScheduleCount;
    }
}
