// Stand-in for the engine's class NameUtil.
package com.kingdee.abi.util;

import java.util.Map;

public class NameUtil {
  /**
   * A name fit for a field alias: trimmed, with the characters an alias may not hold replaced by
   * "_", and made distinct among the names already given out (recorded in aliasRepeats) by a
   * number appended to a repeated name.
   */
  public static String getPureName(String name, Map<String, Integer> aliasRepeats) {
    String pure = name == null ? "" : name.trim().replaceAll("[\\s.,;:'\"`\\[\\]()+\\-*/\\\\]", "_");
    Integer repeats = aliasRepeats.get(pure);
    if (repeats == null) {
      aliasRepeats.put(pure, 0);
      return pure;
    }
    String candidate;
    do {
      repeats++;
      candidate = pure + repeats;
    } while (aliasRepeats.containsKey(candidate));
    aliasRepeats.put(pure, repeats);
    aliasRepeats.put(candidate, 0);
    return candidate;
  }
}
