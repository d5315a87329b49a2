// Stand-in for the platform's class AppMetadataCache.
package kd.bos.entity;

public class AppMetadataCache {
  public static AppInfo getAppInfo(String appNumber) { return null; }
}
