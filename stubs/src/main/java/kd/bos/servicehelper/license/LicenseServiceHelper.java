// Stand-in for the platform's class LicenseServiceHelper.
package kd.bos.servicehelper.license;

import java.util.Map;

public class LicenseServiceHelper {
  public static kd.bos.license.api.LicenseCheckResult checkGroup(String groupNumber) { return null; }
  public static kd.bos.license.api.LicenseCheckResult checkUserInGroup(Long userId, Long groupId) { return null; }
  public static kd.bos.license.api.LicenseCheckResult checkLicenseModules(String moduleNumber) { return null; }
  public static boolean isIsv(String entityTypeId) { return false; }
  public static int getModeType() { return 0; }
  public static boolean isTemporaryLicense() { return false; }
  public static int getTotalNumber(Long groupId) { return 0; }
  public static void updateLicGroupAssignCount(Map<Long, Integer> groupIdAndCount) {}
  public static String getPubTenantType() { return null; }
}
