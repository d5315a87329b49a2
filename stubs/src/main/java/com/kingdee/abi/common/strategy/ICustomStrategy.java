// Stand-in for the engine's class ICustomStrategy.
package com.kingdee.abi.common.strategy;

public interface ICustomStrategy {
  String getId();
}
