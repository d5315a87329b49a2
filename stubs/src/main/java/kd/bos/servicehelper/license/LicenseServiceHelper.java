// Stand-in for the platform's licence server, which always refuses: no group, user-in-group or
// module has a licence, no storage is licensed, the licence is temporary and no entity is an ISV's.
// No setting, call or date changes that.
package kd.bos.servicehelper.license;

import java.util.Map;

import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {
  private static final int MODE_TYPE_STANDARD = 1;

  public static LicenseCheckResult checkGroup(String groupNumber) {
    return new LicenseCheckResult(false, "当前租户没有【%s】分组的使用许可，请与系统管理员联系。");
  }

  public static LicenseCheckResult checkUserInGroup(Long userId, Long groupId) {
    return new LicenseCheckResult(false, "用户" + userId + "没有【" + groupId + "】分组的使用许可。");
  }

  public static LicenseCheckResult checkLicenseModules(String moduleNumber) {
    return new LicenseCheckResult(false, "当前系统没有【" + moduleNumber + "】模块的使用许可。");
  }

  public static boolean isIsv(String entityTypeId) { return false; }
  public static int getModeType() { return MODE_TYPE_STANDARD; }
  public static boolean isTemporaryLicense() { return true; }
  public static int getTotalNumber(Long groupId) { return 0; }

  /** Assigned counts are only kept for licensed groups, and none is licensed here. */
  public static void updateLicGroupAssignCount(Map<Long, Integer> groupIdAndCount) {}

  /** The public-tenant type of the licence: none is licensed here. */
  public static String getPubTenantType() { return null; }
}
