package kd.bos.mservice.abi.common.security;

import java.util.List;

public class EncryptDataLicenseCheckModel {
  private List<EncryptDataLicenseCheckSubModel> encryptLicenseCheckSubModels;
  private EncryptDataLicenseTypeEnum licenseType;
  public static EncryptDataLicenseCheckModel fromJsonObject(String json) { return null; }
  public EncryptDataLicenseTypeEnum getLicenseType() { return licenseType; }
  public List<EncryptDataLicenseCheckSubModel> getEncryptLicenseCheckSubModels() { return encryptLicenseCheckSubModels; }
}
