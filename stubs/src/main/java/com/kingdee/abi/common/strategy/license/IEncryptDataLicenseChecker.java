// Stand-in for the engine's class IEncryptDataLicenseChecker.
package com.kingdee.abi.common.strategy.license;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface IEncryptDataLicenseChecker extends ICustomStrategy {
  LicenseCheckResult checkPresetDataLicense(String module);
}
