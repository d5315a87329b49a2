// Stand-in for the engine's class ExceptionLog.
package com.kingdee.abi.exceptionlog.model;

import com.kingdee.abi.common.exception.AbstractException;

public class ExceptionLog {
  private String bizId;
  private ExceptionLogBizTypeEnum bizTypeEnum;
  private int errorCode;
  private String message;
  private String exceptionClass;
  public ExceptionLog() {}
  public void setBizId(String bizId) { this.bizId = bizId; }
  public void setBizTypeEnum(ExceptionLogBizTypeEnum bizTypeEnum) { this.bizTypeEnum = bizTypeEnum; }
  /** Keeps the exception's message, class and, for an engine exception, its error code. */
  public void bindException(Throwable throwable) {
    this.message = throwable.getMessage();
    this.exceptionClass = throwable.getClass().getName();
    this.errorCode = throwable instanceof AbstractException ? ((AbstractException) throwable).getErrorCode() : 0;
  }
  public String getBizId() { return bizId; }
  public ExceptionLogBizTypeEnum getBizTypeEnum() { return bizTypeEnum; }
  public int getErrorCode() { return errorCode; }
  public String getMessage() { return message; }
  public String getExceptionClass() { return exceptionClass; }
}
