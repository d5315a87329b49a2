/*
 * A schedule exception subtype that the executor's handleExecuteState maps to the USER_DISABLED
 * state. Its message-only constructor, used by checkExecutable, sets the USER_DISABLED code.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

public class UserDisabledExecuteException extends AbstractScheduleExecuteException {

	private static final long serialVersionUID = 1306897394265096090L;

	public UserDisabledExecuteException(int errorCode) {
		super(errorCode);
	}

	public UserDisabledExecuteException(int errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public UserDisabledExecuteException(String message, int errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}

	public UserDisabledExecuteException(String message) {
		super(ErrorCode.USER_DISABLED, message);
	}

}
