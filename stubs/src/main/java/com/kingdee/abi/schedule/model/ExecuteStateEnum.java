// Stand-in for the engine's class ExecuteStateEnum.
package com.kingdee.abi.schedule.model;

public enum ExecuteStateEnum {
  EXECUTING, CANCELING, EXCEPTION, SUCCESS, NOENOUGHSCHEDULECOUNT, SCHEDULE_ALREADY_EXECUTING, USER_DISABLED, NO_LICENCE, WARNINGRULE_UNMATCHED, PUSH_PART_ERROR;
}
