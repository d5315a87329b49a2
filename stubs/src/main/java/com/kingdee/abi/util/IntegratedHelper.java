// Stand-in for the engine's class IntegratedHelper: answers through the registered
// IIntegratedHelperStrategy.
package com.kingdee.abi.util;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;

import java.util.Set;

public class IntegratedHelper {

  private static IIntegratedHelperStrategy strategy() {
    return CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class);
  }

  public static String getPresetUserId() {
    return strategy().getPresetUserId();
  }

  public static boolean isUserInQingAdminRole(String userId) {
    Set<String> roleIds = strategy().getUserRoleIds(userId);
    return roleIds != null && roleIds.contains(strategy().getQingAdminRoleID());
  }

  public static Set<String> getUserRoleIds(String userId) {
    return strategy().getUserRoleIds(userId);
  }
}
