// Stand-in for the platform's class DevVerifyServiceHelper.
package kd.bos.servicehelper.devportal;

public class DevVerifyServiceHelper {
  public static boolean isOEMEnv() { return false; }
}
