// Stand-in for the engine's class NameUtil.
package com.kingdee.abi.util;

import java.util.Map;

public class NameUtil {
  public static String getPureName(String name, Map<String, Integer> aliasRepeats) { return null; }
}
