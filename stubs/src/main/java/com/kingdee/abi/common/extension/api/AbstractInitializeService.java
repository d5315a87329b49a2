// Stand-in for the engine's class AbstractInitializeService.
package com.kingdee.abi.common.extension.api;

public abstract class AbstractInitializeService {
  public abstract void initialize();
  public abstract int initializationOrder();
}
