// Stand-in for the engine's class CustomStrategyRegistrar: strategies kept by their id, which is
// the name of the strategy interface they serve.
package com.kingdee.abi.common.strategy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomStrategyRegistrar {
  private static final Map<String, ICustomStrategy> STRATEGIES = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public static <T> T getStrategy(Class<T> clazz) {
    return (T) STRATEGIES.get(clazz.getName());
  }

  public static void register(ICustomStrategy strategy) {
    STRATEGIES.put(strategy.getId(), strategy);
  }

  /** Removes the strategy registered under the id; returns it, or null. */
  public static ICustomStrategy unregister(String id) {
    return STRATEGIES.remove(id);
  }
}
