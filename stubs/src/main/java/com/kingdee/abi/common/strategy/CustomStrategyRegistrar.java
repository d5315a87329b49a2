// Stand-in for the engine's class CustomStrategyRegistrar.
package com.kingdee.abi.common.strategy;

public class CustomStrategyRegistrar {
  public static <T> T getStrategy(Class<T> clazz) { return null; }
  public static void register(ICustomStrategy strategy) {}
}
