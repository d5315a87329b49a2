// Stand-in for the platform's class BizAppServiceHelp.
package kd.bos.servicehelper.devportal;

import kd.bos.entity.devportal.AppMenuElement;

public class BizAppServiceHelp {
  public static String getAppNumByAppId(String appId) { return null; }
  public static String getAppIdByAppNumber(String appNumber) { return null; }
  public static AppMenuElement getAppMenuById(String appId, String appMenuId) { return null; }
}
