// Stand-in for the engine's class ScheduleModelParseException.
package com.kingdee.abi.schedule.exception;

public class ScheduleModelParseException extends Exception {
}
