package kd.bos.mservice.abi.data.exception;

public class ERPUsableEntitiesInfoParseEntityException extends AbstractERPCloudBizSourceEntityException {

	private static final long serialVersionUID = -6679897290706094089L;

	/**
	 * Wraps a failure to parse the usable-entities result, tagged with sub code 2.
	 */
	public ERPUsableEntitiesInfoParseEntityException(Throwable e) {
		super(e, EntityErrorCode.USABLE_ENTITIES_INFO_PARSE);
	}
}
