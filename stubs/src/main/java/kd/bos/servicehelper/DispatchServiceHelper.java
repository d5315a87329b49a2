// Stand-in for the platform's class DispatchServiceHelper.
package kd.bos.servicehelper;

public class DispatchServiceHelper {
  public static Object invokeBOSService(String appId, String serviceName, String methodName, Object... params) { return null; }
}
