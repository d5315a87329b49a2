// Stand-in for the platform's class BizCloudServiceHelp.
package kd.bos.servicehelper.devportal;

import kd.bos.dataentity.entity.DynamicObject;

public class BizCloudServiceHelp {
  public static DynamicObject getBizCloudByID(String cloudId) { return null; }
  public static DynamicObject getBizCloudByAppID(String appId) { return null; }
}
