/*
 * Outcome of a license check, a has-license flag and a message, handed unchanged to the
 * LicenseCheckResult constructor.
 */
package kd.bos.mservice.abi.common.security;

import com.kingdee.abi.common.strategy.license.LicenseCheckResult;

public class EncryptDataLicenseCheckResult extends LicenseCheckResult {

    public EncryptDataLicenseCheckResult(boolean hasLicense, String message) {
        super(hasLicense, message);
    }
}
