// Stand-in for the engine's class IQingUserStrategy.
package com.kingdee.abi.preset.strategy;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface IQingUserStrategy extends ICustomStrategy {
  String getPresetRoleId();
  String getPresetUserId();
}
