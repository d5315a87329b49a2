/*
 * Exception raised when the numbered application does not exist or was deleted; the number fills
 * the message's %s slot, with code NO_APP_ERROR.
 */
package kd.bos.mservice.abi.common.exception;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.i18n.Messages;

public class AppNotExistException extends AbstractException {
    public AppNotExistException(String appNumber) {
        super(String.format(Messages.getMLS("appNotExist", "应用“%s”不存在或已被删除，请重新选择。", Messages.ProjectName.MSERVICE_ABI_SHARED),
                appNumber), ErrorCode.NO_APP_ERROR);
    }
}
