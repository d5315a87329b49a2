// Stand-in for the engine's class ExceptionLogBizTypeEnum.
package com.kingdee.abi.exceptionlog.model;

public enum ExceptionLogBizTypeEnum {
  SCHEDULE_EXECUTE;
}
