// Stand-in for the engine's class LicenseException.
package com.kingdee.abi.common.exception;

public class LicenseException extends AbstractException {
  public static final LicenseException NoLicenseException = null;
  public static final LicenseException NotRegisteredUserException = null;
  public LicenseException(String message, int errorCode) { super(message, errorCode); }
  public LicenseException(String message) { super(message, 0); }
}
