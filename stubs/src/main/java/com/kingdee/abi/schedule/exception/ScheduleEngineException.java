// Stand-in for the engine's class ScheduleEngineException.
package com.kingdee.abi.schedule.exception;

public class ScheduleEngineException extends Exception {
  public ScheduleEngineException(String message) { super(message); }
  public ScheduleEngineException(Throwable cause) { super(cause); }
  public ScheduleEngineException(String message, Throwable cause) { super(message, cause); }
}
