/*
 * Tests IntegratedHelperImpl, the IIntegratedHelperStrategy that CustomStrategyRegistrar returns
 * once the dispatcher class is loaded. Most calls go to the helper directly, and a few go through
 * IntegratedHelper's static methods. start seeds two bos_user rows in the reserved id range
 * 95000–95999, and clean deletes that range again. Each test registers its other fixtures into
 * in-memory services and caches: roles, grants, user formats, and app, cloud, menu, form and list
 * metadata. Together the tests check user names, job ids, user and role validity, permission
 * checks, date formatting, and form, app, cloud and menu lookups.
 */
package kd.bos.mservice.abi.util;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.util.IntegratedHelper;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.devportal.AppMenuElement;
import kd.bos.entity.property.FieldProp;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.permission.api.RoleInfo;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.devportal.BizCloudServiceHelp;
import kd.bos.servicehelper.inte.InteServiceHelper;
import kd.bos.servicehelper.inte.UserFormat;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IntegratedHelperImplTest {

    /**
     * The name the helper reports for a numeric user id that has no bos_user row.
     */
    private static final String NOT_FOUND = "该账号不存在或已被删除";
    private static final DBRoute SYS = DBRoute.of("sys");
    private static IIntegratedHelperStrategy helper;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        helper = CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class);
        // Deleting the range first lets a rerun insert the same ids without clashing with rows
        // left by an earlier run.
        DB.execute(SYS, "delete from bos_user where id between 95000 and 95999", new Object[0]);
        String sql = "insert into bos_user (id, name, username, number, enable) values (?, ?, ?, ?, ?)";
        DB.execute(SYS, sql, new Object[] { 95001L, "Alice", "alice95", "J95001", true });
        // Bob is disabled and has no number. The tests use him to show that getJobIds,
        // getValidUserIds and isNormalUser leave such users out.
        DB.execute(SYS, sql, new Object[] { 95002L, "Bob", "bob95", null, false });
    }

    @AfterAll
    static void clean() {
        DB.execute(SYS, "delete from bos_user where id between 95000 and 95999", new Object[0]);
    }

    /**
     * Lets a test set the default and zh_CN values separately, including null or blank, to drive
     * the helper's fallback rules.
     */
    private static ILocaleString text(String value, String zhCN) {
        return new ILocaleString() {
            public String getLocaleValue() { return value; }
            public String getLocaleValue_zh_CN() { return zhCN; }
        };
    }

    private static UserContext user(String userId) {
        UserContext userContext = new UserContext();
        userContext.setUserId(userId);
        return userContext;
    }

    @Test
    void startRegistersHelperReachedThroughIntegratedHelper() {
        assertTrue(helper instanceof IntegratedHelperImpl);
        assertEquals("100000", IntegratedHelper.getPresetUserId());
        assertEquals("0/IWII0D06HW", helper.getQingAdminRoleID());
        // 95003 has no bos_user row; being in the admin role depends only on the role assignment.
        PermissionServiceHelper.assignRole(95003L, "0/IWII0D06HW");
        assertTrue(IntegratedHelper.isUserInQingAdminRole("95003"));
        assertFalse(IntegratedHelper.isUserInQingAdminRole("95001"));
        assertEquals("Alice", helper.getUserName("95001"));
    }

    @Test
    void userNamesAndJobIds() {
        // Every requested id gets an entry. Preset 100000 gets a fixed name, and the missing 95999
        // gets NOT_FOUND with its own id as username.
        Map<String, Map<String, Object>> users = helper.getUserAndName(new ArrayList<>(List.of(100000L, 95001L, 95999L)));
        assertEquals(3, users.size());
        assertEquals("系统预置", users.get("100000").get("name"));
        assertEquals("Alice", users.get("95001").get("name"));
        assertEquals("alice95", users.get("95001").get("username"));
        assertEquals(NOT_FOUND, users.get("95999").get("name"));
        assertEquals("95999", users.get("95999").get("username"));
        // An empty id list gives null rather than an empty map.
        assertNull(helper.getUserAndName(new ArrayList<>()));

        assertEquals("系统预置", helper.getUserName("100000"));
        // A non-numeric id gives null, while a numeric id with no row gives NOT_FOUND.
        assertNull(helper.getUserName("abc"));
        assertEquals(NOT_FOUND, helper.getUserName("95999"));
        assertEquals(Map.of("95001", "Alice", "95999", NOT_FOUND), helper.getUserNamesByUserIds(List.of("95001", "95999")));
        // Only existing users with a non-null number contribute: 95002 has no number and 95999 has
        // no row.
        assertEquals(List.of("J95001"), helper.getJobIds(List.of("95001", "95002", "95999")));
        assertEquals("J95001", helper.getJobId("95001"));
        assertNull(helper.getJobId("95999"));
    }

    @Test
    void userIdByUserName() {
        assertEquals("95001", helper.getUserIdByName("alice95"));
        assertNull(helper.getUserIdByName("nobody95"));
        // An empty name throws instead of returning null, unlike an unknown name.
        assertThrows(IllegalArgumentException.class, () -> helper.getUserIdByName(""));
    }

    @Test
    void validUsersAndRoles() {
        // Disabled 95002 is dropped. With the non-numeric "x" in the list, the expected result is
        // empty, including the valid 95001.
        assertEquals(List.of("95001"), helper.getValidUserIds(List.of("95001", "95002")));
        assertTrue(helper.getValidUserIds(List.of("95001", "x")).isEmpty());
        assertTrue(helper.isNormalUser("95001"));
        assertFalse(helper.isNormalUser("95002"));

        PermissionServiceHelper.addRole(new RoleInfo("R95A", "num95a", "Role A", true));
        PermissionServiceHelper.addRole(new RoleInfo("R95B", "num95b", "Role B", false));
        PermissionServiceHelper.assignRole(95002L, "R95A");
        // Only R95A counts as valid. R95B differs only in its last constructor argument, and R95X
        // was never added.
        assertEquals(List.of("R95A"), helper.getValidRoleIds(List.of("R95A", "R95B", "R95X")));
        assertEquals("Role A", helper.getRoleName("R95A"));
        assertEquals("num95a", helper.getRoleNum("R95A"));
        assertNull(helper.getRoleName("R95X"));
        assertEquals(Set.of("R95A"), helper.getUserRoleIds("95002"));
        assertEquals(List.of("95002"), helper.getUserIdsByRoleId("R95A"));
    }

    @Test
    void permissionChecks() {
        IntegratedHelperImpl impl = (IntegratedHelperImpl) helper;
        assertFalse(impl.checkMacroPermission(user("95004")));
        // Each of the three apps is enough on its own: users 95010, 95011 and 95012 each get the
        // macro_manage item of one app.
        String[] apps = { "qing", "qing_rpt", "qing_modeler" };
        for (int i = 0; i < apps.length; i++) {
            PermissionServiceHelper.grant(95010L + i, apps[i], apps[i] + "_macro_manage", "47150e89000000ac");
            assertTrue(impl.checkMacroPermission(user(String.valueOf(95010 + i))), apps[i]);
        }

        // The two grants use different permission items. The first passes only the connection
        // check; the second passes both the connection check and the manage check.
        PermissionServiceHelper.grant(95005L, "abi", "abi_dbconnection", "5QEE+L/MHX1A");
        PermissionServiceHelper.grant(95006L, "abi", "abi_dbconnection", "5QEE/TF2I++B");
        assertTrue(helper.checkDataConnectionPermission(user("95005")));
        assertFalse(helper.checkDataConnectionManagePermission(user("95005")));
        assertTrue(helper.checkDataConnectionPermission(user("95006")));
        assertTrue(helper.checkDataConnectionManagePermission(user("95006")));
        assertFalse(helper.checkDataConnectionPermission(user("95004")));

        // The preset user passes the publish check without any grant.
        assertTrue(helper.checkPublishPermPermission(user("100000")));
        assertFalse(helper.checkPublishPermPermission(user("95004")));
        assertFalse(helper.checkImageLibraryPermission(user("abc")));
    }

    @Test
    void datesInUserFormatsAndTimeZones() {
        UserFormat format = new UserFormat();
        format.getDateFormat().setDatePattern("dd/MM/yyyy");
        format.getDateFormat().setTimePattern("HH.mm.ss");
        format.getDateFormat().setTimeArea("GMT+0");
        // A date pattern, time pattern and GMT+0 time area for 95001. The context is then switched
        // to 95001 so the helper formats with this user's settings.
        InteServiceHelper.setUserFormat(95001L, format);
        RequestContext previous = RequestContext.get();
        RequestContext context = RequestContext.create();
        context.setUserId("95001");
        RequestContext.set(context);

        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, including milliseconds, so only the values set next reach the
        // formatter.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 5, 13, 45, 30);
        assertEquals("05/03/2024", helper.formatDate(calendar.getTime()));
        assertEquals("13.45.30", helper.formatTime(calendar.getTime()));
        assertEquals("05/03/2024 13.45.30", helper.formatDateTime(calendar.getTime()));
        // Each null input gives an empty string, so the three joined together are still "".
        assertEquals("", helper.formatDate(null) + helper.formatTime(null) + helper.formatDateTime(null));

        Date utcMidnight = new Date(1704067230000L); // 2024-01-01 00:00:30 UTC
        // For zone "-8", the expected result is 8 × 3,600,000 = 28,800,000 ms after the input
        // instant.
        assertEquals(new Date(1704067230000L + 8 * 3600_000L), helper.convertToTimeZoneDate("-8", utcMidnight));
        RequestContext.set(previous);
    }

    @Test
    void formAppCloudAndMenuNames() {
        // App A95 under cloud C95 is reachable by app number app95, which form f95a names as its
        // app.
        AppInfo app = new AppInfo();
        app.setId("A95");
        app.setCloudId("C95");
        app.setName(text("App 95", "应用95"));
        AppMetadataCache.register("app95", app);
        BizAppServiceHelp.registerApp("A95", "app95");
        DynamicObject cloud = new DynamicObject();
        cloud.set("name", text("Cloud 95", "云95"));
        BizCloudServiceHelp.register("C95", cloud);
        DynamicObject zhOnlyCloud = new DynamicObject();
        zhOnlyCloud.set("name", text(null, "中文云95"));
        BizCloudServiceHelp.register("C95Z", zhOnlyCloud);
        AppMenuElement menu = new AppMenuElement();
        menu.setName(text("Menu 95", null));
        BizAppServiceHelp.registerMenu("A95", "M95", menu);
        FormConfig form = new FormConfig();
        form.setAppId("app95");
        form.setCaption(text("Form 95", null));
        FormMetadataCache.register("f95a", form);
        // f95b has no app id and a blank caption, which drives the placeholder and fallback cases
        // below.
        FormConfig noAppForm = new FormConfig();
        noAppForm.setCaption(text(" ", null));
        FormMetadataCache.register("f95b", noAppForm);

        // The full path is the cloud name, '/', then the app name, found through the form's app,
        // its cloud id and the cloud record.
        assertEquals("Cloud 95/App 95", helper.queryEntityFullPath("f95a"));
        // A form without an app gives placeholders for both parts, and an unregistered form gives
        // null.
        assertEquals("CLOUD_HAS_BEEN_DELETED/APP_HAS_BEEN_DELETED", helper.queryEntityFullPath("f95b"));
        assertNull(helper.queryEntityFullPath("f95x"));
        assertEquals("Form 95", helper.queryFormDisplayName("f95a"));
        // A blank caption falls back to the form id.
        assertEquals("f95b", helper.queryFormDisplayName("f95b"));
        assertTrue(helper.queryFormExist("f95a"));
        // f95b is registered, but without an app id it does not count as an existing form.
        assertFalse(helper.queryFormExist("f95b"));
        // With a null default value, the zh_CN value is returned.
        assertEquals("中文云95", helper.queryCloudName("C95Z"));
        assertEquals("Menu 95", helper.queryAppMenuName("A95", "M95"));
        assertEquals("APP_MENU_HAS_BEEN_DELETED", helper.queryAppMenuName("A95", "M95X"));
    }

    @Test
    void primaryKeyAndListView() {
        // The key field is declared VARCHAR, so the expected data type is "String". e95l sets no
        // explicit key and is expected to report "id" and "Long".
        MainEntityType stringKeyType = new MainEntityType("e95s", "E", "fid");
        stringKeyType.setPrimaryKey(new FieldProp("fid", Types.VARCHAR));
        EntityMetadataCache.register(stringKeyType);
        EntityMetadataCache.register(new MainEntityType("e95l", "E", "id"));
        FormConfig stringKeyForm = new FormConfig();
        stringKeyForm.setEntityTypeId("e95s");
        FormMetadataCache.register("f95s", stringKeyForm);
        FormConfig longKeyForm = new FormConfig();
        longKeyForm.setEntityTypeId("e95l");
        FormMetadataCache.register("f95l", longKeyForm);
        assertEquals("fid", IntegratedHelperImpl.getEntityPrimaryKeyName("f95s"));
        assertEquals("String", IntegratedHelperImpl.getEntityPrimaryDataType("f95s"));
        assertEquals("id", IntegratedHelperImpl.getEntityPrimaryKeyName("f95l"));
        assertEquals("Long", IntegratedHelperImpl.getEntityPrimaryDataType("f95l"));
        assertNull(IntegratedHelperImpl.getEntityPrimaryKeyName("f95x"));

        Map<String, Object> withItems = new HashMap<>();
        // Only a BillList whose ListGridView holds at least one item counts as having a list view.
        // No items, an empty grid or no list metadata all give false.
        withItems.put("BillList", "{\"_Type_\":\"BillList\",\"Items\":[{\"_Type_\":\"ListGridView\",\"Items\":[{}]}]}");
        FormMetadataCache.registerListMeta("f95l", withItems);
        Map<String, Object> noItems = new HashMap<>();
        noItems.put("BillList", "{\"_Type_\":\"BillList\",\"Items\":[]}");
        FormMetadataCache.registerListMeta("f95m", noItems);
        assertTrue(IntegratedHelperImpl.checkEntityHasListView("f95l"));
        assertFalse(IntegratedHelperImpl.checkEntityHasListView("f95m"));
        Map<String, Object> emptyGrid = new HashMap<>();
        emptyGrid.put("BillList", "{\"_Type_\":\"BillList\",\"Items\":[{\"_Type_\":\"ListGridView\",\"Items\":[]}]}");
        FormMetadataCache.registerListMeta("f95g", emptyGrid);
        assertFalse(IntegratedHelperImpl.checkEntityHasListView("f95g"));
        assertFalse(IntegratedHelperImpl.checkEntityHasListView("f95x"));
    }
}
