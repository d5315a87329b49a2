/*
 * Tests the permission lookups in EntityFilterExtendUtil for user 1004 in app A against entity E,
 * using permission stubs that start seeds once. The first test shows that list filters come from a
 * registered PermissionService, and that the locally registered status filter is used instead when
 * the degradation property is "true" or when the service throws. The second test registers
 * extension plugins through plug and shows that each CUSTOM-typed plugin's answer replaces the
 * seeded default. reset runs after every test and clears the service, the property and every
 * plugin point recorded so far, so the two tests can run in either order.
 */
package kd.bos.mservice.abi.data.extend.util;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.data.entity.plugin.api.*;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.util.*;

import kd.bos.context.RequestContext;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.extplugin.PluginProxy;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.*;
import kd.bos.service.*;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.junit.jupiter.api.*;

class EntityFilterExtendUtilTest {

    /**
     * A is the app id and E is the entity number that every call below passes on.
     */
    static final String A = "app4", E = "t4perm";
    /**
     * Entity type given to getQFilter; its number matches E, so the seeded filters and rules for E
     * apply to it.
     */
    static final MainEntityType PERM = new MainEntityType(E, "Perm", "id");
    /**
     * Holds every fully qualified plugin point that plug registered, so reset can unregister all
     * of them after each test.
     */
    static final List<String> POINTS = new ArrayList<>();
    static final EntityPluginType CUSTOM = EntityPluginType.CUSTOM;

    @BeforeAll
    static void start() throws Exception {
        // Class.forName runs the class's static initialisation before any helper is called.
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        // Binds a request context for user 1004 on the test thread; unbind clears it once all
        // tests have run.
        RequestContext.set(RequestContext.create());
        RequestContext.get().setUserId("1004");
        // The local list filter; the expected result whenever the remote service is skipped or
        // fails.
        PermissionFilterUtil.addListFilter(1004L, E, new QFilter("status", "=", "A"));
        // The default usable-entities JSON that the plugin test checks before any plugin is
        // registered.
        PermissionServiceHelper.setUsableEntitiesInfo(1004L, "[{\"id\":\"d\"}]");
        PermissionServiceHelper.grantViewPermission(1004L, A, E);
        PermissionServiceHelper.addFieldControlRule(1004L, E, Set.of("secret"));
        // A second rule for the same user and entity; the expected unreadable set is the union
        // {secret, mb}, with the duplicate "secret" counted once.
        PermissionServiceHelper.addFieldControlRule(1004L, E, Set.of("mb", "secret"));
    }

    @AfterAll
    static void unbind() {
        RequestContext.set(null);
    }

    @AfterEach
    void reset() {
        ServiceFactory.register(PermissionService.class, null);
        // Clearing the property returns filter lookup to the remote-first path for the next test.
        SystemPropertyUtil.setString("abi.permission.method.degradation.enable", null);
        POINTS.forEach(PluginProxy::unregister);
    }

    /**
     * Adds the API package prefix, so the point is
     * "ERPCloudEntityListPermissionPlugin.getListPermissionFilters" in its fully qualified form,
     * then registers the plugin under the entry just added.
     */
    static void plug(String point, Object plugin) {
        POINTS.add("com.kingdee.abi.data.entity.plugin.api." + point);
        PluginProxy.register(POINTS.get(POINTS.size() - 1), plugin);
    }

    /**
     * Every filter assertion makes this same call, so only the registered service, property and
     * plugins change the result.
     */
    static List<QFilter> filters() {
        return EntityFilterExtendUtil.getQFilter(PERM, 1004L, A, E, true, null, null);
    }

    @Test
    void remoteFiltersFirstLocalOnFailureOrDegradation() {
        // The stub joins app and entity into the value, so "app4" + "t4perm" gives "app4t4perm"
        // and proves both arguments reach the service; it returns a mutable list.
        ServiceFactory.register(PermissionService.class, (app, entity, x) -> new ArrayList<>(List.of(new QFilter("org", "=", app + entity))));
        assertEquals("[(\"org\" = ?) [app4t4perm]]", filters().toString());
        // Degradation forces the local filter even though the remote service still answers.
        SystemPropertyUtil.setString("abi.permission.method.degradation.enable", "true");
        assertEquals("[(\"status\" = ?) [A]]", filters().toString());
        SystemPropertyUtil.setString("abi.permission.method.degradation.enable", null);
        // With degradation off again, a throwing service also falls back to the local filter and
        // the exception does not reach the caller.
        ServiceFactory.register(PermissionService.class, (app, entity, x) -> { throw new IllegalStateException(); });
        assertEquals("[(\"status\" = ?) [A]]", filters().toString());

        assertTrue(EntityFilterExtendUtil.hasEntityViewPerm(1004L, A, E));
        // Only E was granted view permission, so any other entity is refused.
        assertFalse(EntityFilterExtendUtil.hasEntityViewPerm(1004L, A, "t4other"));
        assertEquals(Set.of("secret", "mb"), EntityFilterExtendUtil.getCannotReadFields(1004L, A, E));
    }

    @Test
    void extensionPluginsReplaceTheDefaultAnswers() {
        // With no plugin registered, the JSON seeded in start is returned unchanged.
        assertEquals("[{\"id\":\"d\"}]", EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext()));
        plug("ERPCloudEntityUsableEntitiesPlugin.getUsableEntities", new ERPCloudEntityUsableEntitiesPlugin() {
            public EntityPluginType getEntityPluginType(Long u, Map<String, Object> m) { return CUSTOM; }
            public String getUsableEntities(Long u, Map<String, Object> m) { return ""; }
        });
        // After the CUSTOM plugin is registered, its answer replaces the seeded JSON, and the
        // expected result is "[]".
        assertEquals("[]", EntityFilterExtendUtil.getUsableEntitiesJsonStr(new IntegratedUserContext()));
        plug("ERPCloudEntityListPermissionPlugin.getListPermissionFilters", new ERPCloudEntityListPermissionPlugin() {
            public EntityPluginType getEntityPluginType(Long u, String a, String e, Map<String, Object> m) { return CUSTOM; }
            public List<QFilter> getListPermissionFilters(Long u, String a, String e, Map<String, Object> m, boolean i, ITimeService t, IUserService s) { return null; }
        });
        // The plugin returns null, yet the util returns an empty list instead of null or the
        // seeded status filter.
        List<QFilter> none = filters();
        assertTrue(none.isEmpty());
        // The add must succeed, which shows the returned empty list can be modified.
        none.add(QFilter.isNotNull("id"));
        plug("ERPCloudEntityFieldPermissionPlugin.getFieldControlRules", new ERPCloudEntityFieldPermissionPlugin() {
            public EntityPluginType getEntityPluginType(Long u, String a, String e, Map<String, Object> m) { return CUSTOM; }
            public FieldControlRules getFieldControlRules(Long u, String a, String e, Map<String, Object> m) { return null; }
        });
        // A null rule set from a CUSTOM plugin means no unreadable fields, which hides both seeded
        // rules.
        assertEquals(Set.of(), EntityFilterExtendUtil.getCannotReadFields(1004L, A, E));
        plug("ERPCloudEntityPermissionPlugin.hasPermission", new ERPCloudEntityPermissionPlugin() {
            public EntityPluginType getEntityPluginType(Long u, String a, String e, Map<String, Object> m) { return CUSTOM; }
            public boolean hasPermission(Long u, String a, String e, Map<String, Object> m) { return !e.equals(E); }
        });
        // The plugin's answer inverts both earlier view-permission results: it denies E and grants
        // any other entity.
        assertFalse(EntityFilterExtendUtil.hasEntityViewPerm(1004L, A, E));
        assertTrue(EntityFilterExtendUtil.hasEntityViewPerm(1004L, A, "t4other"));
    }
}
