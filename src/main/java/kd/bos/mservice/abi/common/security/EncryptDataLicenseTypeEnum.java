/*
 * Descriptor license type, read from the JSON strings free and charge.
 */
package kd.bos.mservice.abi.common.security;

public enum EncryptDataLicenseTypeEnum {

    free, charge;
}
