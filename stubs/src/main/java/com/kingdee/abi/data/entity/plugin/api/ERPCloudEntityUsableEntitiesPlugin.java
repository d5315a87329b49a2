// Stand-in for the engine's class ERPCloudEntityUsableEntitiesPlugin.
package com.kingdee.abi.data.entity.plugin.api;

import java.util.Map;

public interface ERPCloudEntityUsableEntitiesPlugin {
  EntityPluginType getEntityPluginType(Long userId, Map<String, Object> customParams);
  String getUsableEntities(Long userId, Map<String, Object> customParams);
}
