// Stand-in for the platform's class AppMetadataCache.
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppMetadataCache {
  private static final Map<String, AppInfo> APPS = new ConcurrentHashMap<>();

  public static AppInfo getAppInfo(String appNumber) {
    return appNumber == null ? null : APPS.get(appNumber);
  }

  // setup calls
  public static void register(String appNumber, AppInfo appInfo) {
    APPS.put(appNumber, appInfo);
  }

  public static void remove(String appNumber) {
    APPS.remove(appNumber);
  }
}
