// Stand-in for the engine's class EnvUtil: the engine's environment needs nothing from this host
// beyond the properties the start has already set.
package com.kingdee.abi.util;

public class EnvUtil {
  public static void init() {}
}
