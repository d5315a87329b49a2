// Stand-in for the engine's class ExceptionLog.
package com.kingdee.abi.exceptionlog.model;

public class ExceptionLog {
  private String bizId;
  private ExceptionLogBizTypeEnum bizTypeEnum;
  public ExceptionLog() {}
  public void setBizId(String bizId) { this.bizId = bizId; }
  public void setBizTypeEnum(ExceptionLogBizTypeEnum bizTypeEnum) { this.bizTypeEnum = bizTypeEnum; }
  public void bindException(Throwable throwable) {}
}
