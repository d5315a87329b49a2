package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.Map;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 实体权限控制插件
 **/
public class ERPCloudEntityPermissionPluginImpl implements ERPCloudEntityPermissionPlugin {

	@Override
	public EntityPluginType getEntityPluginType(Long userId, String appId, String entityNumber,
			Map<String, Object> customParams) {
		return EntityPluginType.ORIGINAL;
	}

	/**
	 * Checks view permission only; customParams is ignored. Because ORIGINAL is reported above,
	 * the caller invokes the same helper directly.
	 */
	@Override
	public boolean hasPermission(Long userId, String appId, String entityNumber, Map<String, Object> customParams) {
		return PermissionServiceHelper.hasViewPermission(userId, appId, entityNumber);
	}
}
