/*
 * Exception raised with an application number when its metadata does not exist or was deleted; the
 * number fills the message's %s slot, and the exception carries NO_APP_METADATA_ERROR.
 */
package kd.bos.mservice.abi.common.exception;

import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.i18n.Messages;

public class AppMetadataNotExistException extends AbstractException {
    public AppMetadataNotExistException(String appNumber) {
        super(String.format(Messages.getMLS("appNoMetadata",
                        "应用“%s”元数据不存在或已被删除，请重新选择。", Messages.ProjectName.MSERVICE_ABI_SHARED),
                appNumber), ErrorCode.NO_APP_METADATA_ERROR);
    }
}
