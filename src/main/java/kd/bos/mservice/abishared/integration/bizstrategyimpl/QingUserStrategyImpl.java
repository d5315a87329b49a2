/*
 * Returns fixed literal ids for the preset role and the preset user, and uses the interface name
 * as the strategy id.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import com.kingdee.abi.preset.strategy.IQingUserStrategy;

public class QingUserStrategyImpl implements IQingUserStrategy {

    @Override
    public String getPresetRoleId() {
        return "0/IWII0D06HW";
    }

    @Override
    public String getPresetUserId() {
        return "100000";
    }

    @Override
    public String getId() {
        return IQingUserStrategy.class.getName();
    }

}
