// Stand-in for the engine's class LogUtil: writes through the logger the host registers.
package com.kingdee.abi.util;

public class LogUtil {
  private static volatile ILogger impl;

  /** The logger the engine writes through. */
  public interface ILogger {
    void info(String message);

    void warn(String message);

    void error(String message, Throwable throwable);
  }

  public static void info(String message) {
    ILogger logger = impl;
    if (logger != null) {
      logger.info(message);
    }
  }

  public static void warn(String message) {
    ILogger logger = impl;
    if (logger != null) {
      logger.warn(message);
    }
  }

  public static void error(String message) {
    error(message, null);
  }

  public static void error(String message, Throwable throwable) {
    ILogger logger = impl;
    if (logger != null) {
      logger.error(message, throwable);
    }
  }

  public static void setImpl(ILogger logger) {
    impl = logger;
  }
}
