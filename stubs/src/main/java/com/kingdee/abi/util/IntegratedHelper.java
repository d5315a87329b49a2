// Stand-in for the engine's class IntegratedHelper.
package com.kingdee.abi.util;

import java.util.Set;

public class IntegratedHelper {
  public static String getPresetUserId() { return null; }
  public static boolean isUserInQingAdminRole(String userId) { return false; }
  public static Set<String> getUserRoleIds(String userId) { return null; }
}
