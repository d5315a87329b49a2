/*
 * A schedule exception subtype with no default code. Each of its three constructors takes the code
 * from the caller and forwards it to the base class, together with any message and cause.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

public class SubjectExecuteModelException extends AbstractScheduleExecuteException {

	private static final long serialVersionUID = 4088680559865760450L;

	public SubjectExecuteModelException(int errorCode) {
		super(errorCode);
	}

	public SubjectExecuteModelException(int errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public SubjectExecuteModelException(String message, int errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}

}
