// Stand-in for the engine's class EnvUtil.
package com.kingdee.abi.util;

public class EnvUtil {
  public static void init() {}
}
