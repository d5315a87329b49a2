package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityFieldPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.Map;

import kd.bos.permission.api.FieldControlRules;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 实体字段权限控制插件
 **/
public class ERPCloudEntityFieldPermissionPluginImpl implements ERPCloudEntityFieldPermissionPlugin {


    /**
     * Reporting ORIGINAL makes EntityFilterExtendUtil skip the replace call and take its built-in
     * path.
     */
    @Override
    public EntityPluginType getEntityPluginType(Long userId, String appId, String entityNumber, Map<String, Object> customParams) {
        return EntityPluginType.ORIGINAL;
    }

	/**
	 * Default rules only; customParams is ignored.
	 */
	@Override
	public FieldControlRules getFieldControlRules(Long userId, String appId, String entityNumber, Map<String, Object> customParams) {
		return PermissionServiceHelper.getFieldControlRules(userId, appId, entityNumber);
	}
}
