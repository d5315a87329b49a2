// Stand-in for the engine's class IRateLimiter.
package com.kingdee.abi.common.limitation;

public interface IRateLimiter {
  void release();
}
