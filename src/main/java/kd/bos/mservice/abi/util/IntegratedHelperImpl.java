/*
 * Implements IIntegratedHelperStrategy by delegating to the platform's service helpers. User
 * lookups go through UserServiceHelper, role and permission checks through
 * PermissionServiceHelper, cloud, app, form and entity metadata through the metadata caches, and
 * date text through I18nServiceHelper. Most methods take string ids and convert them to Long
 * first. Depending on the method, a failed conversion returns null, an empty collection or false,
 * or the NumberFormatException propagates. Name lookups return marker constants or a localized
 * not-found message instead of throwing. The preset user id comes from the IQingUserStrategy
 * registered with CustomStrategyRegistrar, and some checks let that user through without a
 * permission query.
 */
package kd.bos.mservice.abi.util;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.i18n.Messages;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.preset.strategy.IQingUserStrategy;
import com.kingdee.abi.util.IntegratedHelper;
import com.kingdee.abi.util.LogUtil;
import com.kingdee.abi.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.form.ControlTypes;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.control.Control;
import kd.bos.i18n.mservice.I18nServiceHelper;
import kd.bos.list.BillList;
import kd.bos.list.ListCardView;
import kd.bos.list.ListGridView;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.orm.impl.ORMImpl;
import kd.bos.permission.api.RoleInfo;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.devportal.BizCloudServiceHelp;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;

import org.apache.log4j.Logger;

/**
 * Keeps no instance state: every field is a static final constant. Several lookups are public
 * static helpers, and the interface methods near the end of the class wrap them.
 */
public class IntegratedHelperImpl implements IIntegratedHelperStrategy {

    /**
     * Used only by the four date methods. The other methods log through LogUtil.
     */
    private static final Logger logger = Logger.getLogger(IntegratedHelperImpl.class);
    
    /**
     * These three marker strings are returned as raw keys, not localized text, when a cloud, app
     * or menu name cannot be resolved; callers see the constant itself.
     */
    private static final String CLOUD_HAS_BEEN_DELETED = "CLOUD_HAS_BEEN_DELETED";
    private static final String APP_HAS_BEEN_DELETED = "APP_HAS_BEEN_DELETED";
    private static final String APP_MENU_HAS_BEEN_DELETED = "APP_MENU_HAS_BEEN_DELETED";
    
    // 轻分析权限点定义
    private static final String QING_PERMISSON_APP_ID = "qing_permission";
    private static final String QING_MACRO_PERMISSION = "qing_macro_permission";   // 宏许可
    /**
     * checkMacroPermission checks these three app ids in this order and stops at the first one
     * that grants the permission.
     */
    private static final String APP_ID_QING = "qing";   // 轻分析旧版（云桥应用）
    private static final String APP_ID_QING_RPT = "qing_rpt";    // 轻分析新版 (制表)
    private static final String APP_ID_QING_MODELER = "qing_modeler";   // 轻分析新版 (建模)
    public static final String QING_MODELER_APPHOME = "qing_modeler_apphome";    // 轻分析新版应用据点
    private static final String QING_MODELER_PRESET_VIEW_PERM = "3TYSX90I6INR";   // 建模预置view权限
    
    // 权限项
    private static final String QING_PERM_ITEM_CHART_EXT_DEV = "55S2EZTVQTA4";   // 图表二次开发权限
    /**
     * checkDataConnectionPermission accepts either the view or the manage item;
     * checkDataConnectionManagePermission accepts only the manage item.
     */
    private static final String QING_PERM_ITEM_DBSOURCE_VIEW = "5QEE+L/MHX1A"; // 数据连接管理 (查看)权限
    private static final String QING_PERM_ITEM_DBSOURCE_MANAGE = "5QEE/TF2I++B";// 数据连接管理 (管理)权限
    
    // 制表 指标库权限
    private static final String METRIC_LIBRARY_ID = "metric_library";
    private static final String METRIC_LIBRARY_APP = "metric_library_apphome";
    private static final String METRIC_SYSTEM_PAGE_ID = "metric_system_manage";

    // 公共属性
    private static final String PROPERTIES[] = new String[] { "id", "username", "name" };
    
    // 日期上下午格式化属性
    public static final String TIME_FORMAT = "timeFormat";
    public static final String CN_DATA_FORMAT = "yyyy-MM-dd";
    /**
     * convertToTimeZoneDate formats and then parses with this same pattern, so the text round-trip
     * loses nothing above whole seconds.
     */
    public static final String CN_DATA_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String CN_TIME_FORMAT = "HH:mm:ss";
    public static final String AM = "am";
    public static final String PM = "pm";    

    @Override
    public Map<String, Map<String, Object>> getUserAndName(List<Long> userIds) {

        // A null or empty list returns null rather than an empty map. Otherwise each value is a
        // map with "name" and "username" entries, keyed by the user id as a string.
        if (userIds != null && userIds.size() > 0) {

            Map<String, Map<String, Object>> userNameMap = new HashMap<String, Map<String, Object>>(16);
            // 如果存在系统预置用户，则直接处理后移除
            Long presetUserId = Long.valueOf(IntegratedHelper.getPresetUserId());
            if ( userIds.contains(presetUserId) ) {
                // 赋予名称
                HashMap<String, Object> userAndName = new HashMap<String, Object>();
                userAndName.put("name", Messages.getMLS("presetUserName", "系统预置", Messages.ProjectName.MSERVICE_ABI));
                userAndName.put("username", presetUserId);
                userNameMap.put(String.valueOf(presetUserId), userAndName);

                // remove idx
                userIds.remove(presetUserId);
            }

            // Fetches only the three PROPERTIES columns. Entries can come back null and are
            // skipped below.
            List<Map<String, Object>> userInfos = UserServiceHelper.get(userIds, PROPERTIES, null);
            for (Map<String, Object> userInfo : userInfos) {
                if (userInfo == null) {
                    continue;
                }

                HashMap<String, Object> userAndName = new HashMap<String, Object>();
                userAndName.put("name", userInfo.get("name"));
                userAndName.put("username", userInfo.get("username"));
                // Keyed with String.valueOf so the key matches the String.valueOf(userId) lookup
                // in the fill-in loop below.
                userNameMap.put(String.valueOf(userInfo.get("id")), userAndName);
            }

            // 已经被删除的账号，需要显示为被删除等信息
            String userNoFound = Messages.getMLS("userNotFound", "该账号不存在或已被删除",
                    Messages.ProjectName.MSERVICE_ABI);
            // Any id that still has no entry gets a placeholder. Example: ids [5, 9] where the
            // service returns only 5 gives 9 -> {name: localized not-found text, username: "9"}.
            for (Long userId : userIds) {
                String strUserId = String.valueOf(userId);
                if (userNameMap.get(strUserId) == null) {
                    HashMap<String, Object> userAndName = new HashMap<String, Object>();
                    userAndName.put("name", userNoFound);
                    userAndName.put("username", strUserId);
                    userNameMap.put(strUserId, userAndName);
                }
            }

            return userNameMap;
        } else {
            return null;
        }
    }

    @Override
    public String getUserName(String userId) {
        // The preset user is matched as a string before parsing, so its id need not resolve
        // through the user service.
        if (this.getPresetUserId().equals(userId)) {
            return String.format(Messages.getMLS("presetUserName", "系统预置", Messages.ProjectName.MSERVICE_ABI));
        }

        Long id = null;
        try {
            id = Long.valueOf(userId);
        } catch (NumberFormatException e) {
            // A non-numeric id yields null, not the not-found message.
            return null;
        }
        Map<String, Object> userInfo = UserServiceHelper.getUserInfoByID(id);
        if (userInfo != null) {
            Object userNameObj = userInfo.get("name");
            if (userNameObj != null) {
                return (String) userInfo.get("name");
            } else {
                return null;
            }
        } else {
            // A missing user gives the localized not-found text, whereas an existing user without
            // a name gave null above.
            return Messages.getMLS("userNotFound", "该账号不存在或已被删除", Messages.ProjectName.MSERVICE_ABI);
        }

    }

    @Override
    public String getRoleName(String roleId) {
        // Returns null when no RoleInfo exists for the id. getRoleNum below follows the same rule
        // for the role number.
        RoleInfo roleInfo = PermissionServiceHelper.getRoleInfos(roleId);
        if (null != roleInfo) {
            return roleInfo.getName();
        }
        return null;
    }

    @Override
    public String getRoleNum(String roleId) {
        RoleInfo roleInfo = PermissionServiceHelper.getRoleInfos(roleId);
        if (null != roleInfo) {
            return roleInfo.getNum();
        }

        return null;
    }

    @Override
    public Set<String> getUserRoleIds(String userId) {
        // There is no catch here, so a non-numeric id propagates NumberFormatException, unlike
        // getUserName.
        return PermissionServiceHelper.getRolesByUser(Long.valueOf(userId));
    }

    @Override
    public List<String> getUserIdsByRoleId(String roleId) {
        List<Long> userIds = PermissionServiceHelper.getUsersByRoleID(roleId);
        List<String> result = new ArrayList<String>();
        // A null or empty service result yields an empty list, never null.
        if (userIds != null && userIds.size() > 0) {
            for (Long userId : userIds) {
                result.add(String.valueOf(userId));
            }
        }

        return result;
    }

    public static String getCloudNameById(String cloudId) {
        // The marker is preset so that any RuntimeException, including the NullPointerException
        // raised when no cloud object comes back, returns it.
        String cloudName = CLOUD_HAS_BEEN_DELETED;
        try {
            DynamicObject dynamicObject = BizCloudServiceHelp.getBizCloudByID(cloudId);
            ILocaleString cloudNameLocaleString = dynamicObject.getLocaleString("name");
            cloudName = cloudNameLocaleString.getLocaleValue();
            if (cloudName == null) {
                // Falls back to the zh_CN value when the current locale has no name.
                cloudName = cloudNameLocaleString.getLocaleValue_zh_CN();
            }
        } catch (RuntimeException e) {
            LogUtil.error("getCloudNameByID error", e);
        }

        return cloudName;
    }

    public static String getCloudNameByAppId(String appId) {
        String cloudName = CLOUD_HAS_BEEN_DELETED;
        try {
            // Unlike getCloudNameById there is no zh_CN fallback, so a missing locale value
            // returns null rather than the marker.
            DynamicObject dynamicObject = BizCloudServiceHelp.getBizCloudByAppID(appId);
            ILocaleString cloudNameLocaleString = dynamicObject.getLocaleString("name");
            cloudName = cloudNameLocaleString.getLocaleValue();
        } catch (RuntimeException e) {
            LogUtil.error("getCloudNameByID error", e);
        }

        return cloudName;
    }
    
    public static String getAppNameById(String appId) {
        String appName = APP_HAS_BEEN_DELETED;
        try {
            // Resolves id -> app number -> AppInfo. A null number keeps the deleted marker, and so
            // does any RuntimeException along the way.
            String appNumber = BizAppServiceHelp.getAppNumByAppId(appId);
            if (appNumber != null) {
                AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
                
                appName = appInfo.getName().getLocaleValue();
            }
        } catch (RuntimeException e) {
            LogUtil.error("getBizAppByID error", e);
        }

        return appName;
    }

    public static String getAppIdByAppNumber(String appNumber) {
        // Delegates directly with no error handling.
        return BizAppServiceHelp.getAppIdByAppNumber(appNumber);
    }

    public static String getAppMenuNameById(String appId, String appMenuId) {
        String appMenuName = APP_MENU_HAS_BEEN_DELETED;
        // There is no try block, so service exceptions propagate. Only a null menu produces the
        // marker.
        AppMenuElement appMenuInfo = BizAppServiceHelp.getAppMenuById(appId, appMenuId);
        if (appMenuInfo != null) {
            appMenuName = appMenuInfo.getName().getLocaleValue();
        }
        return appMenuName;
    }
    
    public String getAppIdByFormId(String formId) {
        try {
            // Returns null both when the form is unknown and when the lookup throws.
            FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
            if (formConfig == null) {
                return null;
            }
            return formConfig.getAppId();
        } catch (RuntimeException e) {
            LogUtil.error("getEntityDisplayName error", e);
        }

        return null;
    }

    @Override
    public boolean queryFormExist(String formId) {
        String formDisplayName = getEntityDisplayName(formId);
        // A form whose caption is blank counts as nonexistent, the same as a form with no config.
        return !StringUtils.isBlank(formDisplayName);
    }

    @Override
    public String queryFormDisplayName(String formId) {
        String formDisplayName = getEntityDisplayName(formId);
        if (StringUtils.isBlank(formDisplayName)) {
            // An unresolved or blank caption falls back to the raw form id, so this never returns
            // a blank name for a non-blank id.
            formDisplayName = formId;
        }
        return formDisplayName;
    }

    @Override
    public String queryEntityFullPath(String formId) {
        return getEntityFullPath(formId);
    }
    
    @Override
    public Map<String, String> queryEntityFullPath(Collection<String> formIds) {
        // Values can be null for unknown forms, and duplicate ids collapse to one key. A null
        // collection throws NullPointerException in the loop.
        Map<String, String> formNameMap = new HashMap<String, String>(16);
        
        for (String formId : formIds) {
            formNameMap.put(formId, getEntityFullPath(formId));
        }
        return formNameMap;
    }
    
    public static String getEntityDisplayName(String formId) {

        try {
            FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
            if (formConfig == null) {
                return null;
            }
            formId = formConfig.getEntityTypeId();
            // Returns the caption in the current locale. The reassignment of formId above has no
            // effect on the result.
            return formConfig.getCaption().getLocaleValue();
        } catch (RuntimeException e) {
            LogUtil.error("getEntityDisplayName error", e);
        }

        return null;
    }

    public static String getEntityFullPath(String formId) {

        try {
            FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
            if (formConfig == null) {
                return null;
            }
            // The form's app id is used as the key for AppMetadataCache.getAppInfo.
            String appNumber = formConfig.getAppId();
            String appNameById = APP_HAS_BEEN_DELETED;
            String cloudNameById = CLOUD_HAS_BEEN_DELETED;
            // A null app id yields "CLOUD_HAS_BEEN_DELETED/APP_HAS_BEEN_DELETED". The two name
            // helpers catch their own errors, so either segment can be a marker on its own, while
            // a null AppInfo throws here and ends in the outer catch, returning null.
            if (appNumber != null) {
                AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
                
                appNameById = getAppNameById(appInfo.getId());
                cloudNameById = getCloudNameById(appInfo.getCloudId());
            }
            return cloudNameById + "/" + appNameById;
        } catch (RuntimeException e) {
            LogUtil.error("getEntityFullPath error", e);
        }

        return null;
    }

    public static String getAppFullPath(String appId) {
        // Builds the same "cloud/app" text as getEntityFullPath but without a catch, so a null
        // AppInfo raises NullPointerException to the caller.
        AppInfo appInfo = AppMetadataCache.getAppInfo(appId);
        String appNameById = getAppNameById(appInfo.getId());
        String cloudNameById = getCloudNameById(appInfo.getCloudId());
        return cloudNameById + "/" + appNameById;
    }
    
    public static String getEntityPrimaryKeyName(String formId) {
        // Null when getPrimaryKey finds no usable key.
        ISimpleProperty primaryKey = getPrimaryKey(formId);
        if (primaryKey != null) {
            return primaryKey.getName();
        }
        return null;
    }

    public static String getEntityPrimaryDataType(String formId) {
        ISimpleProperty primaryKey = getPrimaryKey(formId);
        if (primaryKey != null) {
            Class<?> dataType = primaryKey.getPropertyType();
            // Only an exact String.class key gives "String". Every other case defaults to "Long",
            // including a missing key or, for example, an Integer key.
            if ( dataType != null && dataType.equals(java.lang.String.class) ) {
                return "String";
            } 
        }

        return "Long";
    }

    private static ISimpleProperty getPrimaryKey(String formId) {
        try {
            FormConfig formConfig = FormMetadataCache.getFormConfig(formId);
            if (formConfig == null) {
                return null;
            }
            // Maps the form to its entity type id, then loads the entity metadata for that id.
            String entityNumber = formConfig.getEntityTypeId();
            IDataEntityType dataEntityType = EntityMetadataCache.getDataEntityType(entityNumber);

            if (dataEntityType == null) {
                return null;
            }

            // Entities flagged isDbIgnore report no primary key, the same as missing metadata.
            if (dataEntityType.isDbIgnore()) {
                return null;
            }

            return dataEntityType.getPrimaryKey();
        } catch (RuntimeException e) {
            LogUtil.error("getEntityPrimaryKeyName error", e);
        }

        return null;
    }

    /**
     * 检查实体是否有ListView
     * @param formId
     * @return
     */
    public static boolean checkEntityHasListView(String formId) {
        // The list metadata stores the BillList as JSON under the key "BillList" (its simple class
        // name). It is parsed back through ControlTypes and cast.
        Map<String, Object> meta = FormMetadataCache.getListMeta(formId);
        if (meta != null && meta.containsKey(BillList.class.getSimpleName())) {

            String strBillList = (String) meta.get(BillList.class.getSimpleName());
            BillList list = (BillList) ControlTypes.fromJsonString(strBillList);

            if (list.getItems().isEmpty()) {
                return false;
            }

            // Returns true at the first grid or card view that has at least one item. Empty views
            // and other control types are passed over.
            for (Control control : list.getItems()) {
                if (control instanceof ListGridView) {
                    ListGridView gridView = (ListGridView) control;
                    if (gridView.getItems().isEmpty()) {
                        continue;
                    } else {
                        return true;
                    }
                } else if (control instanceof ListCardView) {
                    ListCardView cardView = (ListCardView) control;
                    if (cardView.getItems().isEmpty()) {
                        continue;
                    } else {
                        return true;
                    }
                }
            }
            // Reached when no grid or card view has items, or the items are other control types.
            return false;
        }
        return false;
    }

    @Override
    public boolean isNormalUser(String userId) {
        Long id = null;
        try {
            // A non-numeric id returns false without calling the user service.
            id = Long.valueOf(userId);
        } catch (NumberFormatException e) {
            return false;
        }
        return UserServiceHelper.isUserEnable(id);
    }

    @Override
    public List<String> getValidUserIds(List<String> userIds) {

        List<String> validUserIdList = new ArrayList<String>();

        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds == null || userIds.size() <= 0) {
                return validUserIdList;
            }

            // Parsing is all-or-nothing: one non-numeric id returns an empty list for the whole
            // call. Example: ["1", "x"] -> [].
            for (String userId : userIds) {
                userIdList.add(Long.valueOf(userId));
            }
        } catch (NumberFormatException e) {
            return validUserIdList;
        }

        Map<Long, Boolean> map = UserServiceHelper.isUserEnable(userIdList);

        // Result order follows the returned map's iteration order, not the input order. Ids
        // without an enabled entry are dropped.
        for (Map.Entry<Long, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                validUserIdList.add(String.valueOf(entry.getKey()));
            }
        }

        return validUserIdList;
    }

    @Override
    public List<String> getValidRoleIds(List<String> roleIds) {
        List<String> validRoleIdList = new ArrayList<String>();

        if (roleIds != null && roleIds.size() > 0) {
            RoleInfo roleInfo = null;
            // Makes one service call per role. The result keeps the id reported by RoleInfo for
            // each enabled role and drops unknown or disabled ones.
            for (String roleId : roleIds) {
                roleInfo = PermissionServiceHelper.getRoleInfos(roleId);
                if (null != roleInfo && roleInfo.isEnable()) {
                    validRoleIdList.add(roleInfo.getId());
                }
            }
        }

        return validRoleIdList;
    }

    @Override
    public List<String> getUserNames(List<String> userIds) {
        List<String> userNameList = new ArrayList<String>();

        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds == null || userIds.size() <= 0) {
                return userNameList;
            }

            // Same all-or-nothing parsing as getValidUserIds.
            for (String userId : userIds) {
                userIdList.add(Long.valueOf(userId));
            }
        } catch (NumberFormatException e) {
            return userNameList;
        }

        List<Map<String, Object>> userInfos = UserServiceHelper.getUserInfoByID(userIdList);
        // Only found users contribute, so the list can be shorter than the input and cannot be
        // matched back to ids by position. A found user with no name adds null.
        for (Map<String, Object> userInfo : userInfos) {
            if (userInfo != null) {
                userNameList.add((String) userInfo.get("name"));
            }
        }

        return userNameList;
    }

    @Override
    public String getUserIdByName(String name) {

        if (StringUtils.isEmpty(name)) {
            // An empty name is rejected by throwing rather than returning null.
            throw new IllegalArgumentException("Params is empty");
        }

        String userId = null;
        DataSet dataset = null;

        try {
            String oql = "select id from bos_user where username = ?";
            ORMImpl ormImpl = new ORMImpl();
            // The parameter is bound rather than concatenated into the query. Each call uses a
            // fresh random UUID as the dataset's algo key.
            dataset = ormImpl.queryDataSet(UUID.randomUUID().toString(), oql, new Object[] { name });

            // Takes only the first matching row. When no row matches, the result is null.
            if (dataset.hasNext()) {
                Row next = dataset.next();
                userId = next.getString("id");
            }

        } catch (Exception e) {
            LogUtil.error("error:query userId by username.", e);
            return userId;
        } finally {
            // Closes the dataset on every path, including the return inside the catch.
            if (dataset != null) {
                dataset.close();
            }
        }

        return userId;

    }

    @Override
    public Map<String, String> getUserNamesByUserIds(List<String> userIds) {

        Map<String, String> userNames = new HashMap<String, String>();
        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds == null || userIds.size() <= 0) {
                return userNames;
            }

            // Same all-or-nothing parsing as getValidUserIds: one bad id returns an empty map.
            for (String userId : userIds) {
                userIdList.add(Long.valueOf(userId));
            }
        } catch (NumberFormatException e) {
            return userNames;
        }

        List<Map<String, Object>> userInfos = UserServiceHelper.getUserInfoByID(userIdList);
        for (Map<String, Object> userInfo : userInfos) {
            if (userInfo != null) {
                // Expects the service to return the "id" value as a Long, since it is cast
                // directly.
                Long userId = (Long) userInfo.get("id");
                if (userId != null) {
                    userNames.put(userId.toString(), (String) userInfo.get("name"));
                }
            }
        }
        
        // 已经被删除的账号，需要显示为被删除
        String userNoFound = Messages.getMLS("userNotFound", "该账号不存在或已被删除", Messages.ProjectName.MSERVICE_ABI);
        // Fills in every requested id that still lacks a name, including users found with a null
        // name. Example: ["3", "8"] where only 3 is found with name "n3" -> {"3": "n3", "8":
        // localized not-found text}.
        for (Long userId : userIdList) {
            String strUserId = String.valueOf(userId);
            if (userNames.get(strUserId) == null) {
                userNames.put(strUserId, userNoFound);
            }
        }

        return userNames;

    }

    public Set<String> getUserRoleIds() {
        // Uses the current user from a freshly built IntegratedUserContext.
        return this.getUserRoleIds(this.getUserContext().getUserId());
    }

    private UserContext getUserContext() {
        // Builds a new context on every call; nothing is cached.
        return new IntegratedUserContext();
    }

    public boolean checkMapPermission(UserContext userContext) {
        String userId = userContext.getUserId();
        // The preset user from getPresetUserId is granted access without a permission query.
        if (userId.equals(getPresetUserId())) {
            return true;
        }

        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "qing_map", "qing_map_index",
                "47150e89000000ac");
    }

    public boolean checkMacroPermission(UserContext userContext) {
        
        // Each of the three checks runs in its own try. Any exception, including a
        // NumberFormatException from parsing the id, leaves the flag false and moves on to the
        // next app id.
        boolean isHasPermission = false;
        
        try {
            // 1、轻分析 （云桥）
            isHasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING,
                    "qing_macro_manage", "47150e89000000ac");
        } catch (Exception e) {}
        
        if ( isHasPermission ) {
            return isHasPermission;
        }
        
        try {
            // 2、轻分析 （制表）
            isHasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING_RPT,
                    "qing_rpt_macro_manage", "47150e89000000ac");
        } catch (Exception e) {}
        if ( isHasPermission ) {
            return isHasPermission;
        }
        
        try {
            // 3、轻分析 （建模）
            isHasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), APP_ID_QING_MODELER,
                    "qing_modeler_macro_manage", "47150e89000000ac");
        } catch (Exception e) {}
        
        return isHasPermission;
    }

    public boolean checkDBManagePermission(UserContext userContext) {

        // There is no catch, so parse or service errors reach the caller.
        return PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), "qing",
                "qing_db_manage", "47150e89000000ac");
    }

    @Override
    public boolean checkDataConnectionPermission(UserContext userContext) {
        long userId = Long.parseLong(userContext.getUserId());
        
        // Either item grants access. Because || short-circuits, the manage check runs only when
        // the view check fails.
        return PermissionServiceHelper.checkPermission(userId, "abi", "abi_dbconnection", QING_PERM_ITEM_DBSOURCE_VIEW)
                || PermissionServiceHelper.checkPermission(userId, "abi", "abi_dbconnection", QING_PERM_ITEM_DBSOURCE_MANAGE);
    }

    @Override
    public boolean checkDataConnectionManagePermission(UserContext userContext) {
        long userId = Long.parseLong(userContext.getUserId());
        return PermissionServiceHelper.checkPermission(userId, "abi", "abi_dbconnection", QING_PERM_ITEM_DBSOURCE_MANAGE);
    }

    @Override
    public boolean checkImageLibraryPermission(UserContext userContext) {
        boolean hasPermission = false;
        
        // Any exception is reported as no permission. The public-library, resource-statistics and
        // access-analysis checks below follow the same pattern.
        try {
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), "qing",
                    "qing_imagelib", "47150e89000000ac");
        } catch (Exception e) {}
        
        return hasPermission;
    }

    @Override
    public boolean checkImageLibraryPublicPermission(UserContext userContext) {
        boolean hasPermission = false;
        
        try {
            // Same entity as checkImageLibraryPermission, but with a different permission item.
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), "qing",
                    "qing_imagelib", "2JN0/YXOJ8+C");
        } catch (Exception e) {}
        
        return hasPermission;
    }
    
    @Override
    public boolean checkResourceStatisticsPermission(UserContext userContext) {
        boolean hasPermission = false;
        
        try {
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), "qing",
                    "qing_resource_statisstics", "47150e89000000ac");
        } catch (Exception e) {}
        
        return hasPermission;
    }
    
    @Override
    public boolean checkAccessAnalysisPermission(UserContext userContext) {
        boolean hasPermission = false;
        
        try {
            hasPermission = PermissionServiceHelper.checkPermission(Long.parseLong(userContext.getUserId()), "qing",
                    "qing_access_analysis", "47150e89000000ac");
        } catch (Exception e) {}
        
        return hasPermission;
    }
    
    /**
     * 获取轻分析自定义策略的实现类
     * 
     * @return
     */
    private static IQingUserStrategy getQingUserStrategyImpl() {
        // Looks the strategy up on every call. It throws when none is registered, so
        // getQingAdminRoleID, getPresetUserId, and through it getUserName and checkMapPermission,
        // all fail without a registration.
        IQingUserStrategy qingUserStrategy = CustomStrategyRegistrar.getStrategy(IQingUserStrategy.class);

        if (qingUserStrategy == null) {
            throw new RuntimeException("cannot found the implement of " + IQingUserStrategy.class.getSimpleName() + ".");
        }

        return qingUserStrategy;
    }

    @Override
    public String getQingAdminRoleID() {
        return getQingUserStrategyImpl().getPresetRoleId();
    }

    /**
     * 获取预置用户的ID
     * 
     * @return
     */
    @Override
    public String getPresetUserId() {
        // Returns the id that getUserName and checkMapPermission compare against.
        return getQingUserStrategyImpl().getPresetUserId();
    }

    @Override
    public String getJobId(String userId) {
        Long id = null;
        try {
            // A non-numeric id returns null, as does an unknown user or a user without a "number"
            // value.
            id = Long.valueOf(userId);
        } catch (NumberFormatException e) {

            return null;
        }
        Map<String, Object> userInfo = UserServiceHelper.getUserInfoByID(id);
        if (userInfo != null) {
            Object numberObj = userInfo.get("number");
            if (numberObj != null) {
                return (String) userInfo.get("number");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public List<String> getJobIds(List<String> userIds) {
        List<String> jobIdList = new ArrayList<String>();

        List<Long> userIdList = new ArrayList<Long>();
        try {
            if (userIds == null || userIds.size() <= 0) {
                return jobIdList;
            }

            // Same all-or-nothing parsing as getValidUserIds.
            for (String userId : userIds) {
                userIdList.add(Long.valueOf(userId));
            }
        } catch (NumberFormatException e) {
            return jobIdList;
        }

        List<Map<String, Object>> userInfos = UserServiceHelper.getUserInfoByID(userIdList);
        for (Map<String, Object> userInfo : userInfos) {
            // Users without a "number" are skipped, so the list can be shorter than the input.
            if (userInfo != null) {
                Object numberObj = userInfo.get("number");
                if (numberObj != null) {
                    String jobId = (String) userInfo.get("number");
                    jobIdList.add(jobId);
                }
            }
        }

        return jobIdList;
    }

    @Override
    public boolean checkDBCenterPermission(String userId) {

        // Takes a raw id string and checks under the "sys" app. A non-numeric id throws
        // NumberFormatException.
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "sys",
                "db_center_permission", "47150e89000000ac");
    }

    @Override
    public boolean checkFontLibPermission(UserContext userContext) {
        String userId = userContext.getUserId();

        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "qing", "qing_font_library",
                "47150e89000000ac");
    }

    @Override
    public boolean checkCodeLibPermission(UserContext userContext) {
        String userId = userContext.getUserId();

        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "qing", "qing_code_library",
                "47150e89000000ac");

    }

    @Override
    public boolean checkChartDevPermission(UserContext userContext) {
        String userId = userContext.getUserId();

        // Shares the "qing_code_library" entity with checkCodeLibPermission but checks the chart
        // secondary-development item.
        return PermissionServiceHelper.checkPermission(Long.parseLong(userId), "qing", "qing_code_library",
                QING_PERM_ITEM_CHART_EXT_DEV);
    }

    @Override
    public boolean checkPublishPermPermission(UserContext userContext) {
        // Uses IntegratedHelper's preset user id rather than this class's getPresetUserId.
        if (IntegratedHelper.getPresetUserId().equals(userContext.getUserId())) {
            return true;
        }
        return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "qing",
                "qing_publishperm", "47150e89000000ac");
    }

    @Override
    public boolean checkLappManagePermission(UserContext userContext) {
        return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "qing",
                "qing_rpt_apphome", "52Q83ID7LTP7");
    }

    public boolean checkXiaoKPermission(UserContext userContext) {
        // There is no preset-user bypass and no catch in this check or in the two that follow, so
        // a non-numeric id raises NumberFormatException.
        return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "abi",
                "abi_xiaok", "47150e89000000ac");
    }

    @Override
    public boolean checkWorkbenchPermission(UserContext userContext) {
        return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "abi",
                "abi_workbench", "47150e89000000ac");
    }

    @Override
    public boolean checkDataPortalPermission(UserContext userContext) {
        return PermissionServiceHelper.checkPermission(Long.valueOf(userContext.getUserId()), "abi",
                "abi_dataportal", "47150e89000000ac");
    }

    @Override
    public String getId() {
        // Identifies the strategy by the interface's fully qualified name, not by this class's
        // name.
        return IIntegratedHelperStrategy.class.getName();
    }

    @Override
    public String formatDateTime(Date date) {
        String formatDate = "";
        if ( date == null ) {
            return ""; 
        }
        
        try {
            // The time part is built from seconds since midnight. Example: 08:30:15 -> 30615
            // seconds, passed to I18nServiceHelper.timeFormat. Any failure leaves the empty
            // string.
            formatDate = I18nServiceHelper.dateFormat(date) + " " + I18nServiceHelper.timeFormat(getDateSecondes(date));
        } catch (Exception e) {
            logger.error("formatDateTime error " + e.getMessage());
        }
        return formatDate;
    }

    @Override
    public Date convertToTimeZoneDate(String timeGMT, Date date) {
        Date newDate = date;
        long userId = RequestContext.get().getCurrUserId();
        try {
            // New formatter instances per call, so no formatter state is shared between threads.
            SimpleDateFormat currentDateFormat = new SimpleDateFormat(CN_DATA_TIME_FORMAT);
            // 传入偏移量的符号与GMT时区写法相反，这里取反，例如 -3 => GMT+3，3 => GMT-3
            timeGMT = "GMT" + (timeGMT.startsWith("-") ? timeGMT.replace('-', '+') : "-" + timeGMT);
            currentDateFormat.setTimeZone(TimeZone.getTimeZone(timeGMT));
            // Renders the date as wall-clock text in the offset zone, then reads that same text
            // back as wall-clock time in the user's time area, which shifts the instant. Example:
            // offset "3" gives GMT-3, so 10:00 there is reparsed as 10:00 in a "GMT+8" area, an
            // instant 11 hours earlier.
            String formatDate = currentDateFormat.format(date);

            SimpleDateFormat userDateFormat = new SimpleDateFormat(CN_DATA_TIME_FORMAT);
            String timeArea = InteServiceHelper.getUserFormat(userId).getDateFormat().getTimeArea();
            userDateFormat.setTimeZone(TimeZone.getTimeZone(timeArea));

            // On any failure the original date is returned unchanged.
            newDate = userDateFormat.parse(formatDate);
        } catch (Exception e) {
            logger.error("convertToTimeZoneDate error " + e.getMessage());
        }

        return newDate;
    }
    
    @Override
    public String formatDate(Date date) {
        String formatDate = "";
        if (date == null) {
            return "";
        }
        try {
            // Date part only. A null date or any failure yields "".
            formatDate = I18nServiceHelper.dateFormat(date);
        } catch (Exception e) {
            logger.error("formatDate error " + e.getMessage());
        }
        return formatDate;
    }
    
    /**
     * 格式化时间为：01:00:00然后处理为当地用户语言环境的
     */
    @Override
    public String formatTime(Date date) {
        String formatDate = "";
        if (date == null) {
            return "";
        }
        try {
            // Only the time of day is used; the date part is ignored. The seconds come from the
            // JVM's default time zone.
            formatDate = I18nServiceHelper.timeFormat(getDateSecondes(date));
        } catch (Exception e) {
            logger.error("formatTime error " + e.getMessage());
        }
        return formatDate;
    }
    
    /**
     * 获取日期到零点零分零秒的时间间隔差，格式：08：00:00 =》28800（秒数）
     */
    private int getDateSecondes(Date date) {
        // Calendar.getInstance uses the JVM default zone, not the user's time area. The result
        // ranges from 0 to 86399.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return (hour * 3600) + (minute * 60) + second;
    }
    
    /**
     * 获取租户ID
     */
    public String getTenantId() {
        // Read from the current RequestContext.
        return RequestContext.get().getTenantId();
    }

    @Override
    public String queryCloudName(String cloudId) {
        // The three query methods below delegate to the static helpers, so they return the same
        // marker strings on failure.
        return getCloudNameById(cloudId);
    }

    @Override
    public String queryAppName(String appId) {
        return getAppNameById(appId);
    }

    @Override
    public String queryAppMenuName(String appId, String appMenuId) {
        return getAppMenuNameById(appId, appMenuId);
    }

}
