// Stand-in for the platform's class BizAppServiceHelp.
package kd.bos.servicehelper.devportal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.entity.devportal.AppMenuElement;

public class BizAppServiceHelp {
  // app number by app id, and menus by "appId|menuId"
  private static final Map<String, String> APP_NUMBERS = new ConcurrentHashMap<>();
  private static final Map<String, AppMenuElement> MENUS = new ConcurrentHashMap<>();

  public static String getAppNumByAppId(String appId) {
    return appId == null ? null : APP_NUMBERS.get(appId);
  }

  public static String getAppIdByAppNumber(String appNumber) {
    for (Map.Entry<String, String> entry : APP_NUMBERS.entrySet()) {
      if (entry.getValue().equals(appNumber)) {
        return entry.getKey();
      }
    }
    return null;
  }

  public static AppMenuElement getAppMenuById(String appId, String appMenuId) {
    return MENUS.get(appId + "|" + appMenuId);
  }

  // setup calls
  public static void registerApp(String appId, String appNumber) {
    APP_NUMBERS.put(appId, appNumber);
  }

  public static void registerMenu(String appId, String appMenuId, AppMenuElement menu) {
    MENUS.put(appId + "|" + appMenuId, menu);
  }
}
