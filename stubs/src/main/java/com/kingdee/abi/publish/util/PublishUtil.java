// Stand-in for the engine's class PublishUtil.
package com.kingdee.abi.publish.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PublishUtil {
  private static final Set<String> PUBLISH_IDS = ConcurrentHashMap.newKeySet();

  /** Whether the tag is an id the engine handed out for a publish. */
  public static boolean isPublish(String tagId) { return tagId != null && PUBLISH_IDS.contains(tagId); }

  // setup calls
  public static void addPublishId(String tagId) { PUBLISH_IDS.add(tagId); }

  public static void removePublishId(String tagId) { PUBLISH_IDS.remove(tagId); }
}
