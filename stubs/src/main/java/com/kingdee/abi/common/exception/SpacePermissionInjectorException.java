// Stand-in for the engine's class SpacePermissionInjectorException.
package com.kingdee.abi.common.exception;

public class SpacePermissionInjectorException {
  public static String getExceptionMsg(int code, String defaultSpaceName, String curSpaceName) { return null; }
}
