// Stand-in for the engine's class LicenseCheckResult.
package com.kingdee.abi.common.strategy.license;

public class LicenseCheckResult {
  private boolean hasLicense;
  private String message;
  public LicenseCheckResult(boolean hasLicense, String message) {}
  public boolean isHasLicense() { return hasLicense; }
  public String getMessage() { return message; }
}
