/*
 * Exception raised with an application number when that application's cloud is disabled; the
 * localized message's %s slot receives the number, and the exception carries
 * APP_CLOUD_DISABLED_ERROR.
 */
package kd.bos.mservice.abi.common.exception;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.i18n.Messages;

public class AppCloudDisabledException extends AbstractException {
    public AppCloudDisabledException(String appNumber) {
        super(String.format(Messages.getMLS("appCloudDisabled",
                        "应用“%s”所在云被禁用，请重新选择。", Messages.ProjectName.MSERVICE_ABI_SHARED),
                appNumber), ErrorCode.APP_CLOUD_DISABLED_ERROR);
    }
}
