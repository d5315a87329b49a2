/*
 * Returns the licence checker registered as a custom strategy for ILicenceChecker. When none is
 * registered it falls back to a new COSMICLicenseChecker, so the result is never null.
 */
package kd.bos.mservice.abi.common.security;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.license.ILicenceChecker;

public class LicenseCheckerUtil {
    public static ILicenceChecker getLicenseChecker() {
        ILicenceChecker licenceChecker = (ILicenceChecker) CustomStrategyRegistrar.getStrategy(ILicenceChecker.class);
        if (null == licenceChecker) {
            licenceChecker = new COSMICLicenseChecker();
        }
        return licenceChecker;
    }
}
