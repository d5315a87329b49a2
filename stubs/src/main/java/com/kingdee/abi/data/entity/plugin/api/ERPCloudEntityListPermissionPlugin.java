// Stand-in for the engine's class ERPCloudEntityListPermissionPlugin.
package com.kingdee.abi.data.entity.plugin.api;

import java.util.List;
import java.util.Map;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

public interface ERPCloudEntityListPermissionPlugin {
  EntityPluginType getEntityPluginType(Long userId, String appId, String entityNumber, Map<String, Object> customParams);
  List<QFilter> getListPermissionFilters(Long userId, String appId, String entityNumber, Map<String, Object> customParams, boolean isIsolationOrg, ITimeService timeService, IUserService userService);
}
