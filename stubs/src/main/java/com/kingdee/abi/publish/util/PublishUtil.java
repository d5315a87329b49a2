// Stand-in for the engine's class PublishUtil.
package com.kingdee.abi.publish.util;

public class PublishUtil {
  public static boolean isPublish(String tagId) { return false; }
}
