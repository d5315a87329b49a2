// Stand-in for the engine's class SessionUtil.
package com.kingdee.abi.common.session;

public class SessionUtil {
  public static IGlobalSession getGlobalSessionImpl() { return null; }
}
