// Stand-in for the engine's class ERPCloudEntityFieldPermissionPlugin.
package com.kingdee.abi.data.entity.plugin.api;

import java.util.Map;
import kd.bos.permission.api.FieldControlRules;

public interface ERPCloudEntityFieldPermissionPlugin {
  EntityPluginType getEntityPluginType(Long userId, String appId, String entityNumber, Map<String, Object> customParams);
  FieldControlRules getFieldControlRules(Long userId, String appId, String entityNumber, Map<String, Object> customParams);
}
