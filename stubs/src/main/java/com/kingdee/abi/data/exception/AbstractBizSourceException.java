// Stand-in for the engine's class AbstractBizSourceException.
package com.kingdee.abi.data.exception;

import com.kingdee.abi.common.exception.AbstractException;

public abstract class AbstractBizSourceException extends AbstractException {
  public AbstractBizSourceException(int subErrorCode) { super(subErrorCode); }
  public AbstractBizSourceException(String message, int subErrorCode) { super(message, subErrorCode); }
  public AbstractBizSourceException(Throwable cause, int subErrorCode) { super(cause, subErrorCode); }
  public AbstractBizSourceException(String message, Throwable cause, int subErrorCode) { super(message, cause, subErrorCode); }
}
