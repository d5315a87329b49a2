// Stand-in for the engine's class LogUtil.
package com.kingdee.abi.util;

public class LogUtil {
  public static void info(String message) {}
  public static void warn(String message) {}
  public static void error(String message) {}
  public static void error(String message, Throwable throwable) {}
  public static void setImpl(Object logger) {}
}
