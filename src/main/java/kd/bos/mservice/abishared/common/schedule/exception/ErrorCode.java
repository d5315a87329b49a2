/*
 * Holds integer error codes for schedule execution, one consecutive block from 3006000 to 3006008.
 * Exceptions in this package pass these codes to their parent.
 */
package kd.bos.mservice.abishared.common.schedule.exception;

public class ErrorCode {
	public static final int SCHEDULE_ERROR = 3006000;
	public static final int UNSUPPORT_SCHEDULE_EXECUTER = 3006001;
	public static final int CAN_NOT_CONNECT_EMAIL = 3006002;
	public static final int WARNING_RULE_PASS_FAIL = 3006003;
	public static final int LICENCE_CHECK_FAILED = 3006004;
	public static final int USER_DISABLED = 3006005;
	public static final int NO_ENOUGH_SCHEDULE_COUNT = 3006006;
	public static final int SCHEDULE_ALREADY_EXECUTING = 3006007;
	public static final int ABNORMAL_STOP = 3006008;
}
