package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityUsableEntitiesPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.Map;

import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 根据用户Id,获取有权限的实体(包含字段、表单、基础资料)
 **/
public class ERPCloudEntityUsableEntitiesPluginImpl implements ERPCloudEntityUsableEntitiesPlugin {

	@Override
	public EntityPluginType getEntityPluginType(Long userId, Map<String, Object> customParams) {
		return EntityPluginType.ORIGINAL;
	}


	/**
	 * Returns the helper's JSON string unchanged. The caller's default path instead uses the newer
	 * request, which filters by model type.
	 */
	@Override
	public String getUsableEntities(Long userId, Map<String, Object> customParams) {
		return PermissionServiceHelper.getUsableEntitiesInfo(userId);
	}
}
