// Stand-in for the engine's class Messages: the engine's texts are not shipped here, so each key
// answers the default text it is given.
package com.kingdee.abi.common.i18n;

import com.kingdee.abi.common.context.UserContext;

public class Messages {
  public static String getMLS(String key, String defaultValue, Messages.ProjectName projectName) {
    return defaultValue;
  }

  public static String getMLS(UserContext userContext, String key, String defaultValue,
      Messages.ProjectName projectName) {
    return defaultValue;
  }

  public enum ProjectName {
    MSERVICE_ABI, MSERVICE_ABI_SHARED;
  }
}
