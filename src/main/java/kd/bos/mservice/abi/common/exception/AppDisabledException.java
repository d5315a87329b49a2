/*
 * Exception raised with an application number when that application is disabled; the number fills
 * the localized message's %s slot, and the exception carries APP_DISABLED_ERROR.
 */
package kd.bos.mservice.abi.common.exception;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.i18n.Messages;

public class AppDisabledException extends AbstractException {
    public AppDisabledException(String appNumber) {
        super(String.format(Messages.getMLS("appDisabled",
                        "应用“%s”被禁用，请重新选择。", Messages.ProjectName.MSERVICE_ABI_SHARED),
                appNumber), ErrorCode.APP_DISABLED_ERROR);
    }
}
