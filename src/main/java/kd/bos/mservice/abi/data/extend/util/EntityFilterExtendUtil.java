package kd.bos.mservice.abi.data.extend.util;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityFieldPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityListPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityPermissionPlugin;
import com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityUsableEntitiesPlugin;
import com.kingdee.abi.data.entity.plugin.api.EntityPluginType;
import com.kingdee.abi.util.CollectionUtils;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.MainEntityType;
import kd.bos.extplugin.PluginCall;
import kd.bos.extplugin.PluginProxy;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityFieldPermissionPluginImpl;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityListPermissionPluginImpl;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityPermissionPluginImpl;
import kd.bos.mservice.abi.data.extend.impl.ERPCloudEntityUsableEntitiesPluginImpl;
import kd.bos.mservice.abi.data.util.QingPermissionFilterUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRuleDto;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.model.perm.req.user.GetUsableEntitiesInfoReq;
import kd.bos.permission.service.FunctionPermission;
import kd.bos.service.ITimeService;
import kd.bos.service.IUserService;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取实体过滤权限的工具类
 **/
public class EntityFilterExtendUtil {


   /**
    * Returns a JSON array string of the entities the user may use. When the probed plugin type is
    * non-null and not ORIGINAL, the plugin result replaces the default lookup.
    */
   public static String getUsableEntitiesJsonStr(UserContext userContext) {
        Long userId = Long.valueOf(userContext.getUserId());
        // 每次调用创建一个新的实例
        ERPCloudEntityUsableEntitiesPluginImpl usableEntitiesPlugin = new ERPCloudEntityUsableEntitiesPluginImpl();

        PluginProxy<ERPCloudEntityUsableEntitiesPlugin> pluginProxy = PluginProxy.create(usableEntitiesPlugin, ERPCloudEntityUsableEntitiesPlugin.class,
            "com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityUsableEntitiesPlugin.getUsableEntities", null);
        // The same empty map goes to both the type probe and the main call, so a plugin can carry
        // data from one to the other.
        Map<String, Object> customParams = new HashMap<>(0);

        // Only the first returned type is read. The default implementation always reports
        // ORIGINAL, which leads to getDefaultEntityJsonStr.
        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(plugin -> plugin.getEntityPluginType(userId, customParams));
        EntityPluginType entityPluginType = entityPluginTypes.get(0);

        // 判断用户是否配置了插件
        if (entityPluginType != null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<String> pluginCallBacks = pluginProxy.callReplace(new PluginCall<ERPCloudEntityUsableEntitiesPlugin, String>() {
                @Override
                public String call(ERPCloudEntityUsableEntitiesPlugin plugin) {
                    return plugin.getUsableEntities(userId, customParams);
                }
            });
            String customJsonArrayStr = pluginCallBacks.get(0);
            // A null or empty custom result becomes an empty JSON array, so this branch never
            // returns null.
            if (StringUtils.isEmpty(customJsonArrayStr)) {
                customJsonArrayStr = "[]";
            }
            return customJsonArrayStr;
        }
        // 默认逻辑
        return getDefaultEntityJsonStr(userContext);
    }

    /**
     * Asks only for bill, base-data and balance form models. The tenant property decides whether
     * entities without permission control are included, and it defaults to true.
     */
    private static String getDefaultEntityJsonStr(UserContext userContext) {
        String usableEntities = null;
        Set<String> modelTypeSet = new HashSet<>();
        modelTypeSet.add("BillFormModel");
        modelTypeSet.add("BaseFormModel");
        modelTypeSet.add("BalanceModel");
        try {
            GetUsableEntitiesInfoReq req = new GetUsableEntitiesInfoReq(Long.valueOf(userContext.getUserId()), modelTypeSet, null);
            req.setNeedReturnNoPermCtrlEnt(SystemPropertyUtil.getTenantBoolean("abi.usable.entity.need.noPermCtrlForm", true));
            usableEntities = FunctionPermission.getUsableEntitiesInfo(req);
        } catch (NoSuchMethodError e) {
        	// 新接口不存在时回退到旧接口
            usableEntities = PermissionServiceHelper.getUsableEntitiesInfo(Long.valueOf(userContext.getUserId()));
        }
        return usableEntities;
    }

    /**
     * 获取字段权限
     */
    public static Set<String> getCannotReadFields(long userId, String appId, String entityNumber) {
        // Collects the union of unreadable fields across all rule entries. Returns an empty set,
        // never null, when there are no rules.
        Set<String> canNotReadFields = new HashSet<>();

        // 每次调用创建一个新的实例
        ERPCloudEntityFieldPermissionPluginImpl fieldPermissionPlugin = new ERPCloudEntityFieldPermissionPluginImpl();
        PluginProxy<ERPCloudEntityFieldPermissionPlugin> pluginProxy = PluginProxy.create(fieldPermissionPlugin, ERPCloudEntityFieldPermissionPlugin.class,
            "com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityFieldPermissionPlugin.getFieldControlRules", null);
        Map<String, Object> customParams = new HashMap<>(0);

        // Same probe pattern as getUsableEntitiesJsonStr: only the first type is read, and
        // ORIGINAL or null selects the built-in rules.
        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(new PluginCall<ERPCloudEntityFieldPermissionPlugin, EntityPluginType>() {
            @Override
            public EntityPluginType call(ERPCloudEntityFieldPermissionPlugin plugin) {
                return plugin.getEntityPluginType(userId, appId, entityNumber, customParams);
            }
        });
        EntityPluginType entityPluginType = entityPluginTypes.get(0);

        List<FieldControlRuleDto> ruleDtos = null;
        // 判断用户是否配置了插件
        if (entityPluginType != null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<FieldControlRules> pluginCallBacks = pluginProxy.callReplace(new PluginCall<ERPCloudEntityFieldPermissionPlugin, FieldControlRules>() {
                @Override
                public FieldControlRules call(ERPCloudEntityFieldPermissionPlugin plugin) {
                    return plugin.getFieldControlRules(userId, appId, entityNumber, customParams);
                }
            });
            FieldControlRules customRules = pluginCallBacks.get(0);
            // A null custom rule set adds no restriction, so every field stays readable.
            ruleDtos = customRules != null ? customRules.getFieldControlRuleDtos() : null;
        } else {
            FieldControlRules rules = PermissionServiceHelper.getFieldControlRules(userId, appId, entityNumber);
            ruleDtos = rules.getFieldControlRuleDtos();
        }

        if (CollectionUtils.isNotEmpty(ruleDtos)) {
            for (FieldControlRuleDto ruleDto : ruleDtos) {

                FieldControlRule fieldControlRule = ruleDto.getFieldControlRule();
                Set<String> controlFields = fieldControlRule.getCanNotReadFields();
                if (CollectionUtils.isNotEmpty(controlFields)) {
                    canNotReadFields.addAll(controlFields);
                }
            }
        }
        return canNotReadFields;
    }

    /**
     * Builds list permission filters. The default branch calls QingPermissionFilterUtil with
     * entityNumber rather than going through the default plugin, so the two default routes are
     * separate code paths.
     */
    public static List<QFilter> getQFilter(MainEntityType mainEntityType, Long userId, String appId, String entityNumber,
                                           boolean isIsolationOrg, ITimeService timeService, IUserService userService) {
        // 每次调用创建一个新的实例
        ERPCloudEntityListPermissionPluginImpl listPermissionPlugin = new ERPCloudEntityListPermissionPluginImpl();
        // Required before proxying, because the default plugin builds its filters from this type
        // only.
        listPermissionPlugin.setMainEntityType(mainEntityType);
        PluginProxy<ERPCloudEntityListPermissionPlugin> pluginProxy = PluginProxy.create(listPermissionPlugin, ERPCloudEntityListPermissionPlugin.class,
            "com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityListPermissionPlugin.getListPermissionFilters", null);
        Map<String, Object> customParams = new HashMap<>(0);

        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(new PluginCall<ERPCloudEntityListPermissionPlugin, EntityPluginType>() {
            @Override
            public EntityPluginType call(ERPCloudEntityListPermissionPlugin plugin) {
                return plugin.getEntityPluginType(userId, appId, entityNumber, customParams);
            }
        });
        EntityPluginType entityPluginType = entityPluginTypes.get(0);
        // 判断用户是否配置了插件
        if (entityPluginType != null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<List<QFilter>> pluginCallBacks = pluginProxy.callReplace(plugin -> plugin.getListPermissionFilters(userId, appId, entityNumber, customParams, isIsolationOrg, timeService, userService));
            List<QFilter> customQFilters = pluginCallBacks.get(0);
            // A null custom result becomes an empty mutable list, so callers can still add filters
            // to it.
            return customQFilters != null ? customQFilters : new ArrayList<QFilter>(8);
        }
        // 默认逻辑
        return QingPermissionFilterUtil.getListPermissionFilters(entityNumber, mainEntityType, isIsolationOrg, appId);
    }

    /**
     * Checks view permission only. A custom plugin decides alone, and its answer is not combined
     * with the default helper check.
     */
    public static boolean hasEntityViewPerm(Long userId, String appId, String entityNumber) {
        ERPCloudEntityPermissionPluginImpl permissionPlugin = new ERPCloudEntityPermissionPluginImpl();
        PluginProxy<ERPCloudEntityPermissionPlugin> pluginProxy = PluginProxy.create(permissionPlugin, ERPCloudEntityPermissionPlugin.class,
            "com.kingdee.abi.data.entity.plugin.api.ERPCloudEntityPermissionPlugin.hasPermission", null);
        Map<String, Object> customParams = new HashMap<>(0);

        List<EntityPluginType> entityPluginTypes = pluginProxy.callReplaceIfPresent(new PluginCall<ERPCloudEntityPermissionPlugin, EntityPluginType>() {
            @Override
            public EntityPluginType call(ERPCloudEntityPermissionPlugin plugin) {
                return plugin.getEntityPluginType(userId, appId, entityNumber, customParams);
            }
        });
        EntityPluginType entityPluginType = entityPluginTypes.get(0);
        // 判断用户是否配置了插件
        if (entityPluginType != null && !entityPluginType.equals(EntityPluginType.ORIGINAL)) {
            List<Boolean> pluginCallBacks = pluginProxy.callReplace(new PluginCall<ERPCloudEntityPermissionPlugin, Boolean>() {
                @Override
                public Boolean call(ERPCloudEntityPermissionPlugin plugin) {
                    return plugin.hasPermission(userId, appId, entityNumber, customParams);
                }
            });
            return pluginCallBacks.get(0);
        }
        // 默认逻辑
        return PermissionServiceHelper.hasViewPermission(userId, appId, entityNumber);
    }


}
