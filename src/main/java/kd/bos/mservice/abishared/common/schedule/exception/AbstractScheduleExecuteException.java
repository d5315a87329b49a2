/*
 * Defines the base exception for schedule execution failures. Each constructor passes its
 * arguments to the shared exception parent, with an explicit code or with SCHEDULE_ERROR when none
 * is given.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

import com.kingdee.abi.common.exception.AbstractException;

public class AbstractScheduleExecuteException extends AbstractException {

	private static final long serialVersionUID = 4088680559865760451L;

	/**
	 * The two constructors that take no code fall back to SCHEDULE_ERROR.
	 */
	public AbstractScheduleExecuteException() {
		super(ErrorCode.SCHEDULE_ERROR);
	}

	public AbstractScheduleExecuteException(Throwable cause) {
		super(cause, ErrorCode.SCHEDULE_ERROR);
	}

	public AbstractScheduleExecuteException(int errorCode) {
		super(errorCode);
	}

	public AbstractScheduleExecuteException(int errorCode, Throwable cause) {
		super(cause, errorCode);
	}

	/**
	 * The parent takes message, cause, code in that order, which differs from this constructor's
	 * order.
	 */
	public AbstractScheduleExecuteException(String message, int errorCode, Throwable cause) {
		super(message, cause, errorCode);
	}

	public AbstractScheduleExecuteException(int errorCode, String message) {
		super(message, errorCode);
	}

}
