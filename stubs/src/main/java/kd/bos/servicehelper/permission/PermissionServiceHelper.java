// Stand-in for the platform's class PermissionServiceHelper.
package kd.bos.servicehelper.permission;

import java.util.List;
import java.util.Set;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.RoleInfo;

public class PermissionServiceHelper {
  public static FieldControlRules getFieldControlRules(Long userId, String appId, String entityNumber) { return null; }
  public static boolean hasViewPermission(Long userId, String appId, String entityNumber) { return false; }
  public static String getUsableEntitiesInfo(Long userId) { return null; }
  public static RoleInfo getRoleInfos(String roleId) { return null; }
  public static Set<String> getRolesByUser(Long userId) { return null; }
  public static List<Long> getUsersByRoleID(String roleId) { return null; }
  public static boolean checkPermission(long userId, String appId, String entityNumber, String permItemId) { return false; }
}
