// Stand-in for the platform's class LicenseCheckResult.
package kd.bos.license.api;

public class LicenseCheckResult {
  private boolean hasLicense;
  private String msg;
  public boolean getHasLicense() { return hasLicense; }
  public String getMsg() { return msg; }
}
