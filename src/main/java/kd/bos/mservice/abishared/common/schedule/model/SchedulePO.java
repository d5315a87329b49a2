/*
 * Holds one schedule's fields with plain getters and setters and no checks of its own. The batch
 * executor reads methodName to pick the app type and to decide whether a schedule carried on an
 * event is used as is. It copies tenantID, scheduleName, sourceID, sourceName and methodName into
 * each execution record it inserts. A null methodName in the batch path fails the app-type lookup,
 * and that error is stored on the result.
 */
package kd.bos.mservice.abishared.common.schedule.model;

import java.util.Date;

public class SchedulePO {
	private String id;
	private String pkId;
	private String sourceID;
	private String jobID;
	private String planID;
	/**
	 * Compared exactly with "rptSnapOnceSchedule" by the batch executor and looked up in
	 * ScheduleMethodNameEnum, so spelling and case matter.
	 */
	private String methodName;
	/**
	 * Copied unchanged into the execution record's tenant id.
	 */
	private String tenantID;
	private String userID;
	private String cronExpression;
	private String sourceName;
	private String scheduleName;
	private Date createDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public String getPlanID() {
		return planID;
	}

	public void setPlanID(String planID) {
		this.planID = planID;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getTenantID() {
		return tenantID;
	}

	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

}
