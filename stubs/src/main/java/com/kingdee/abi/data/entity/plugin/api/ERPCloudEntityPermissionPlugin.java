// Stand-in for the engine's class ERPCloudEntityPermissionPlugin.
package com.kingdee.abi.data.entity.plugin.api;

import java.util.Map;

public interface ERPCloudEntityPermissionPlugin {
  EntityPluginType getEntityPluginType(Long userId, String appId, String entityNumber, Map<String, Object> customParams);
  boolean hasPermission(Long userId, String appId, String entityNumber, Map<String, Object> customParams);
}
