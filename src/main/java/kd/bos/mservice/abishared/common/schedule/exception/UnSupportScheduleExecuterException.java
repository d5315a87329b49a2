/*
 * A schedule exception subtype whose constructors all forward to the base class.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

public class UnSupportScheduleExecuterException extends AbstractScheduleExecuteException {

	private static final long serialVersionUID = 4088680559865760449L;

	public UnSupportScheduleExecuterException(int errorCode) {
		super(errorCode);
	}

	public UnSupportScheduleExecuterException(int errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public UnSupportScheduleExecuterException(String message, int errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}

	/**
	 * Supplies UNSUPPORT_SCHEDULE_EXECUTER itself, so callers need only a message.
	 */
	public UnSupportScheduleExecuterException(String message) {
		super(ErrorCode.UNSUPPORT_SCHEDULE_EXECUTER, message);
	}

}
