/*
 * Outcome of handling one event, read by the submitter after waitResult. When isTimeOut is true,
 * from a lock failure, a batch error or an expired wait, the other fields stay unset.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import com.kingdee.abi.schedule.model.ExecuteStateEnum;

public class ScheduleDataUpdateResult {
	/**
	 * Set only when an execution record was inserted.
	 */
	private String executeId;
	private boolean enoughScheduleCount;
	private SchedulePO schedulePO;
	private ExecuteStateEnum executeStateEnum;
	private boolean isTimeOut = false;
	/**
	 * Holds the exception raised while loading the schedule, resolving its app type, checking the
	 * count or inserting the record.
	 */
	private Exception updateError;

	public Exception getUpdateError() {
		return updateError;
	}

	public void setUpdateError(Exception updateError) {
		this.updateError = updateError;
	}

	public boolean isTimeOut() {
		return isTimeOut;
	}

	public void setTimeOut(boolean timeOut) {
		isTimeOut = timeOut;
	}

	public ExecuteStateEnum getExecuteStateEnum() {
		return executeStateEnum;
	}

	public void setExecuteStateEnum(ExecuteStateEnum executeStateEnum) {
		this.executeStateEnum = executeStateEnum;
	}

	public SchedulePO getSchedulePO() {
		return schedulePO;
	}

	public void setSchedulePO(SchedulePO schedulePO) {
		this.schedulePO = schedulePO;
	}

	public String getExecuteId() {
		return executeId;
	}

	public void setExecuteId(String executeId) {
		this.executeId = executeId;
	}

	public boolean isEnoughScheduleCount() {
		return enoughScheduleCount;
	}

	public void setEnoughScheduleCount(boolean enoughScheduleCount) {
		this.enoughScheduleCount = enoughScheduleCount;
	}
}
