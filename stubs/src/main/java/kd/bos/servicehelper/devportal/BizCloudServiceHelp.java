// Stand-in for the platform's class BizCloudServiceHelp.
package kd.bos.servicehelper.devportal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;

public class BizCloudServiceHelp {
  private static final Map<String, DynamicObject> CLOUDS = new ConcurrentHashMap<>();

  public static DynamicObject getBizCloudByID(String cloudId) {
    return cloudId == null ? null : CLOUDS.get(cloudId);
  }

  /** The cloud of the app: app id -> app number -> the app's metadata -> its cloud id. */
  public static DynamicObject getBizCloudByAppID(String appId) {
    AppInfo appInfo = AppMetadataCache.getAppInfo(BizAppServiceHelp.getAppNumByAppId(appId));
    return appInfo == null ? null : getBizCloudByID(appInfo.getCloudId());
  }

  // setup calls
  public static void register(String cloudId, DynamicObject cloud) {
    CLOUDS.put(cloudId, cloud);
  }
}
