// Stand-in for the engine's class InitializeHelper.
package com.kingdee.abi.common.init;

public class InitializeHelper {
  public static void initializeOnStart() {}
}
