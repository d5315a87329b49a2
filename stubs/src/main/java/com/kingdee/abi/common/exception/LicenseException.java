// Stand-in for the engine's class LicenseException.
package com.kingdee.abi.common.exception;

public class LicenseException extends AbstractException {
  public static final LicenseException NoLicenseException = new LicenseException("The product is not licensed.", 3010002);
  public static final LicenseException NotRegisteredUserException = new LicenseException("The user holds no licence of the product.", 3010003);
  public LicenseException(String message, int errorCode) { super(message, errorCode); }
  public LicenseException(String message) { super(message, 0); }
}
