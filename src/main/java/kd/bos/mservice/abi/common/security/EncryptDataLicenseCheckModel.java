/*
 * Descriptor of a data license check, built only by parsing JSON and then read through getters: a
 * license type plus a list of sub-checks.
 */
package kd.bos.mservice.abi.common.security;

import com.google.gson.Gson;

import java.util.List;

public class EncryptDataLicenseCheckModel {

    private List<EncryptDataLicenseCheckSubModel> encryptLicenseCheckSubModels;

    private EncryptDataLicenseTypeEnum licenseType;

    public static EncryptDataLicenseCheckModel fromJsonObject(String json) {
        // Gson fills the private fields by name, so keys absent from the JSON leave their fields
        // null.
        return new Gson().fromJson(json, EncryptDataLicenseCheckModel.class);
    }

    public EncryptDataLicenseTypeEnum getLicenseType() {
        return licenseType;
    }

    public List<EncryptDataLicenseCheckSubModel> getEncryptLicenseCheckSubModels() {
        return encryptLicenseCheckSubModels;
    }
}
