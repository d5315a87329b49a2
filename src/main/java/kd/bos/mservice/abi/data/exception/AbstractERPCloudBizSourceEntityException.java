package kd.bos.mservice.abi.data.exception;

import com.kingdee.abi.data.exception.AbstractBizSourceException;

/**
 * Base for entity-side data source errors. Every constructor needs a sub error code, so subclasses
 * pass a constant from EntityErrorCode.
 */
public abstract class AbstractERPCloudBizSourceEntityException extends AbstractBizSourceException {

	private static final long serialVersionUID = -7748802962255692607L;

	public AbstractERPCloudBizSourceEntityException(int subErrorCode) {
		super(subErrorCode);
	}

	public AbstractERPCloudBizSourceEntityException(String message, Throwable cause, int subErrorCode) {
		super(message, cause, subErrorCode);
	}

	public AbstractERPCloudBizSourceEntityException(String message, int subErrorCode) {
		super(message, subErrorCode);
	}

	public AbstractERPCloudBizSourceEntityException(Throwable cause, int subErrorCode) {
		super(cause, subErrorCode);
	}

}
