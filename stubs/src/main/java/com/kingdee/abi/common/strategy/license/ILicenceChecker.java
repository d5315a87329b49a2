// Stand-in for the engine's class ILicenceChecker.
package com.kingdee.abi.common.strategy.license;

import com.kingdee.abi.common.strategy.ICustomStrategy;

public interface ILicenceChecker extends ICustomStrategy {
  int checkLicence();
  int checkLicence(String userId);
  int checkEmbeddedLicence(String billFormId, String pageId, String ctrlKey);
  int checkEmbeddedLicence(String billFormId, String ctrlPlugin);
  int checkQingGPTLicense();
  LicenseCheckResult checkLicenseForPublish(String publishId);
  LicenseCheckResult checkLicenseForPush(String pushTarget, String configId);
  LicenseCheckResult checkLicenseForTheme(String themeID);
}
