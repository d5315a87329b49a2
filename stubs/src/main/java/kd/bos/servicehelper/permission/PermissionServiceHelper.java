// Stand-in for the platform's class PermissionServiceHelper.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.RoleInfo;

public class PermissionServiceHelper {
  // roles by id, role ids per user, and granted permission items "userId|appId|entity|permItem"
  private static final Map<String, RoleInfo> ROLES = new ConcurrentHashMap<>();
  private static final Map<Long, Set<String>> USER_ROLES = new LinkedHashMap<>();
  private static final Set<String> GRANTS = ConcurrentHashMap.newKeySet();

  public static RoleInfo getRoleInfos(String roleId) {
    return roleId == null ? null : ROLES.get(roleId);
  }

  public static synchronized Set<String> getRolesByUser(Long userId) {
    Set<String> roleIds = USER_ROLES.get(userId);
    return roleIds == null ? new LinkedHashSet<>() : new LinkedHashSet<>(roleIds);
  }

  public static synchronized List<Long> getUsersByRoleID(String roleId) {
    List<Long> userIds = new ArrayList<>();
    for (Map.Entry<Long, Set<String>> entry : USER_ROLES.entrySet()) {
      if (entry.getValue().contains(roleId)) {
        userIds.add(entry.getKey());
      }
    }
    return userIds;
  }

  public static boolean checkPermission(long userId, String appId, String entityNumber, String permItemId) {
    return GRANTS.contains(key(userId, appId, entityNumber, permItemId));
  }

  // setup calls
  public static void addRole(RoleInfo roleInfo) {
    ROLES.put(roleInfo.getId(), roleInfo);
  }

  public static synchronized void assignRole(long userId, String roleId) {
    USER_ROLES.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(roleId);
  }

  public static void grant(long userId, String appId, String entityNumber, String permItemId) {
    GRANTS.add(key(userId, appId, entityNumber, permItemId));
  }

  public static void revoke(long userId, String appId, String entityNumber, String permItemId) {
    GRANTS.remove(key(userId, appId, entityNumber, permItemId));
  }

  private static String key(long userId, String appId, String entityNumber, String permItemId) {
    return userId + "|" + appId + "|" + entityNumber + "|" + permItemId;
  }

  // ---- Field rules, view permission and usable entities ----
  private static final Map<String, List<Set<String>>> FIELD_RULES = new ConcurrentHashMap<>();
  private static final Set<String> VIEW_PERMISSIONS = ConcurrentHashMap.newKeySet();
  private static final Map<Long, String> USABLE_ENTITIES = new ConcurrentHashMap<>();

  /** Setup: a field control rule of a user on an entity, naming the fields the user cannot read. */
  public static void addFieldControlRule(long userId, String entityNumber, Set<String> canNotReadFields) {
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
    List<kd.bos.permission.api.FieldControlRuleDto> dtos = new ArrayList<>();
    for (Set<String> fields : FIELD_RULES.getOrDefault(userId + "|" + entityNumber, java.util.Collections.emptyList())) {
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
