/*
 * Instantiates the resource manager class named by the abi.resource.manager.impl property with a
 * UserContext for tenant t20. It then checks the manager's paid storage lookup in T_ABI_PAY_SIZE
 * and its public-tenant flag, which is driven by a system property. The storage test first deletes
 * both of its tenants' rows so reruns start from the same state.
 */
package kd.bos.mservice.abishared.common.resource;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.resource.AbstractResourceManager;
import com.kingdee.abi.util.SystemPropertyUtil;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResourceManagerTest {

    private static final String PUBLIC_TENANT = "abi.resource.manager.public.tenant";
    private static final DBRoute ABI = DBRoute.of("abi");
    private static AbstractResourceManager manager;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        UserContext ctx = new UserContext();
        ctx.setTenantId("t20");
        // Reflection requires a constructor taking a single UserContext.
        manager = (AbstractResourceManager) Class.forName(SystemPropertyUtil.getString("abi.resource.manager.impl"))
                .getConstructor(UserContext.class).newInstance(ctx);
    }

    @Test
    void storageSizeIsPaidSizeOfTenant() throws Exception {
        DB.execute(ABI, "DELETE FROM T_ABI_PAY_SIZE WHERE FTENANTID IN (?, ?)", new Object[] {"t20", "t20b"});
        DB.execute(ABI, "INSERT INTO T_ABI_PAY_SIZE VALUES (?, ?)", new Object[] {"t20b", 9});
        // Another tenant's row is not counted, and a tenant with no row reports 0.
        assertEquals(0, manager.getLicenseStorageSize());
        DB.execute(ABI, "INSERT INTO T_ABI_PAY_SIZE VALUES (?, ?)", new Object[] {"t20", 500});
        assertEquals(500, manager.getLicenseStorageSize());
    }

    @Test
    void publicTenantFromPropertyElseLicence() {
        try {
            System.clearProperty(PUBLIC_TENANT);
            // With the property absent the flag is false in this setup.
            assertFalse(manager.hasResourceManager());
            System.setProperty(PUBLIC_TENANT, "TRUE");
            assertTrue(manager.hasResourceManager());
            // The uppercase TRUE was accepted, and an empty string counts as false.
            System.setProperty(PUBLIC_TENANT, "");
            assertFalse(manager.hasResourceManager());
        } finally {
            System.clearProperty(PUBLIC_TENANT);
        }
    }
}
