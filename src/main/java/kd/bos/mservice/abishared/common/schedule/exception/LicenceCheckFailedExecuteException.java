/*
 * A schedule exception subtype raised by the executor's license check; every constructor forwards
 * to the base class.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

public class LicenceCheckFailedExecuteException extends AbstractScheduleExecuteException {

	private static final long serialVersionUID = 6384436830417119357L;

	public LicenceCheckFailedExecuteException(int errorCode) {
	    super(errorCode);
	}

	public LicenceCheckFailedExecuteException(int errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public LicenceCheckFailedExecuteException(String message, int errorCode, Throwable cause) {
		super(message, errorCode, cause);
	}

	/**
	 * Fixes the code to LICENCE_CHECK_FAILED. checkExecutable uses this constructor when the check
	 * result names no module.
	 */
	public LicenceCheckFailedExecuteException(String message) {
		super(ErrorCode.LICENCE_CHECK_FAILED, message);
	}

}
