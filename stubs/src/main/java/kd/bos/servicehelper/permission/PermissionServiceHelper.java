// Stand-in for the platform's class PermissionServiceHelper.
package kd.bos.servicehelper.permission;

import java.util.List;
import java.util.Set;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.RoleInfo;

public class PermissionServiceHelper {
  public static RoleInfo getRoleInfos(String roleId) { return null; }
  public static Set<String> getRolesByUser(Long userId) { return null; }
  public static List<Long> getUsersByRoleID(String roleId) { return null; }
  public static boolean checkPermission(long userId, String appId, String entityNumber, String permItemId) { return false; }

  // ---- Field rules, view permission and usable entities (issue 4) ----
  private static final java.util.Map<String, java.util.List<java.util.Set<String>>> FIELD_RULES = new java.util.concurrent.ConcurrentHashMap<>();
  private static final java.util.Set<String> VIEW_PERMISSIONS = java.util.concurrent.ConcurrentHashMap.newKeySet();
  private static final java.util.Map<Long, String> USABLE_ENTITIES = new java.util.concurrent.ConcurrentHashMap<>();

  /** Setup: a field control rule of a user on an entity, naming the fields the user cannot read. */
  public static void addFieldControlRule(long userId, String entityNumber, java.util.Set<String> canNotReadFields) {
    FIELD_RULES.computeIfAbsent(userId + "|" + entityNumber, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(canNotReadFields);
  }

  /** Setup: drops the field control rules of a user on an entity. */
  public static void clearFieldControlRules(long userId, String entityNumber) {
    FIELD_RULES.remove(userId + "|" + entityNumber);
  }

  /** Setup: lets a user view an entity of an app. */
  public static void grantViewPermission(long userId, String appId, String entityNumber) {
    VIEW_PERMISSIONS.add(userId + "|" + appId + "|" + entityNumber);
  }

  /** Setup: the usable entities tree (JSON) of a user. */
  public static void setUsableEntitiesInfo(long userId, String usableEntitiesJson) {
    USABLE_ENTITIES.put(userId, usableEntitiesJson);
  }

  public static FieldControlRules getFieldControlRules(Long userId, String appId, String entityNumber) {
    java.util.List<kd.bos.permission.api.FieldControlRuleDto> dtos = new java.util.ArrayList<>();
    for (java.util.Set<String> fields : FIELD_RULES.getOrDefault(userId + "|" + entityNumber, java.util.Collections.emptyList())) {
      dtos.add(new kd.bos.permission.api.FieldControlRuleDto(new kd.bos.permission.api.FieldControlRule(new java.util.HashSet<>(fields))));
    }
    return new FieldControlRules(dtos);
  }

  public static boolean hasViewPermission(Long userId, String appId, String entityNumber) {
    return VIEW_PERMISSIONS.contains(userId + "|" + appId + "|" + entityNumber);
  }

  public static String getUsableEntitiesInfo(Long userId) {
    String usableEntities = USABLE_ENTITIES.get(userId);
    return usableEntities == null ? "[]" : usableEntities;
  }
}
