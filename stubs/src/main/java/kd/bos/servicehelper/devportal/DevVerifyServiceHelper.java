// Stand-in for the platform's class DevVerifyServiceHelper.
package kd.bos.servicehelper.devportal;

public class DevVerifyServiceHelper {
  /** The platform's OEM setting: the system property {@code oemEnv}. */
  public static boolean isOEMEnv() { return Boolean.getBoolean("oemEnv"); }
}
