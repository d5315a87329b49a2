// Stand-in for the platform's class ResManager.
package kd.bos.dataentity.resource;

public class ResManager {
  public static String loadKDString(String description, String key, String resourceId, Object... params) { return null; }
}
