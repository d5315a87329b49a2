// Stand-in for the engine's class Messages.
package com.kingdee.abi.common.i18n;

import com.kingdee.abi.common.context.UserContext;

public class Messages {
  public static String getMLS(String key, String defaultValue, Messages.ProjectName projectName) { return null; }
  public static String getMLS(UserContext userContext, String key, String defaultValue, Messages.ProjectName projectName) { return null; }

  public enum ProjectName {
    MSERVICE_ABI, MSERVICE_ABI_SHARED;
  }
}
