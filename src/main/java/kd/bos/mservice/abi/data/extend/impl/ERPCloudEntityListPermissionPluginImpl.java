package kd.bos.mservice.abi.data.extend.impl;

import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityListPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;

import java.util.List;
import java.util.Map;

import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;

/**
 * 实体列表权限插件
 **/
public class ERPCloudEntityListPermissionPluginImpl implements ERPCloudEntityListPermissionPlugin {

	/**
	 * 主实体类型
	 */
	private MainEntityType mainEntityType;

	/**
	 * 设置主实体类型
	 */
	public void setMainEntityType(MainEntityType mainEntityType) {
		// Must be set before getListPermissionFilters is called. The filters are built from this
		// stored type alone, and entityNumber is never used to look it up.
		this.mainEntityType = mainEntityType;
	}

	@Override
	public EntityPluginType getEntityPluginType(Long userId, String appId, String entityNumber,
			Map<String, Object> customParams) {
		return EntityPluginType.ORIGINAL;
	}

	/**
	 * userId, entityNumber and customParams are ignored here. Filters come only from the stored
	 * main entity type, the isolation flag and appId.
	 */
	@Override
	public List<QFilter> getListPermissionFilters(Long userId, String appId, String entityNumber,
			Map<String, Object> customParams, boolean isIsolationOrg, ITimeService timeService,
			IUserService userService) {
		return PermissionFilterUtil.getListPermissionFilters(mainEntityType, isIsolationOrg, appId, timeService,
				userService);
	}
}
