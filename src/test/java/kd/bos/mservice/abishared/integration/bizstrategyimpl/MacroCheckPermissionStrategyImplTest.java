/*
 * Checks the IMacroCheckPermission strategy. It covers the DB-center permission check for a user
 * id, reading the app number only from DB-center connections, refusing apps that are unknown, lack
 * metadata, are disabled or are cloud-disabled (each with its own exception), and testing
 * SuperQuerySource schema access for an owner. Apps are registered with AppMetadataCache under
 * distinct fi9 numbers, and the permission grant and the bos_user row are set up inside the tests
 * themselves.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.data.exception.db.DBConnectionOpenException;
import com.kingdee.abi.data.model.designtime.source.SuperQuerySource;
import com.kingdee.abi.dbmanage.model.DBConnection;
import com.kingdee.abi.macro.strategy.IMacroCheckPermission;

import kd.bos.context.RequestContext;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.mservice.abi.common.exception.*;
import kd.bos.mservice.abi.data.model.ERPCloudDBCenterSource;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MacroCheckPermissionStrategyImplTest {
    static IMacroCheckPermission m;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        m = CustomStrategyRegistrar.getStrategy(IMacroCheckPermission.class);
    }

    /**
     * The boolean becomes the DBConnection flag that getAppNumber depends on: with true the
     * source's app number is returned, with false null is expected.
     */
    static DBConnection con(String number, boolean dbCenter) {
        ERPCloudDBCenterSource source = new ERPCloudDBCenterSource();
        source.setAppNumber(number);
        return new DBConnection(source, dbCenter);
    }

    /**
     * Registers a default AppInfo and returns it, so a caller can switch off a single flag on the
     * registered object.
     */
    static AppInfo app(String number) {
        AppInfo app = new AppInfo();
        AppMetadataCache.register(number, app);
        return app;
    }

    @Test
    void macroChecksOfSourcesAndApps() throws Exception {
        // Only user 91020 receives the db_center_permission grant, so 91020 must pass the check
        // and 91021 must fail it.
        PermissionServiceHelper.grant(91020L, "sys", "db_center_permission", "47150e89000000ac");
        assertTrue(m.checkDBCenterSourcePermission("91020"));
        assertFalse(m.checkDBCenterSourcePermission("91021"));
        assertEquals("fi9a", m.getAppNumber(con("fi9a", true)));
        assertNull(m.getAppNumber(con("fi9a", false)));
        // Once fi9a is registered with default flags, checkAppUsable is expected to return without
        // throwing.
        app("fi9a");
        m.checkAppUsable(con("fi9a", true));
    }

    @Test
    void checkAppUsableRefusesUnknownMissingAndDisabledApps() {
        // Each app has exactly one flag off, and fi9x is never registered; each case expects a
        // distinct exception type.
        app("fi9m").setMetadataExist(false);
        app("fi9d").setEnable(false);
        app("fi9c").setCloudEnable(false);
        assertThrows(AppNotExistException.class, () -> m.checkAppUsable(con("fi9x", true)));
        assertThrows(AppMetadataNotExistException.class, () -> m.checkAppUsable(con("fi9m", true)));
        assertThrows(AppDisabledException.class, () -> m.checkAppUsable(con("fi9d", true)));
        assertThrows(AppCloudDisabledException.class, () -> m.checkAppUsable(con("fi9c", true)));
    }

    @Test
    void superQuerySchemaCheckReadsDriverErrorCodes() throws Exception {
        // Seeds user 91022 and installs a fresh RequestContext; the finally block removes both
        // even when an assertion fails.
        DBExecutorImpl.getInstance().execute("INSERT INTO bos_user (id) VALUES (91022)", null);
        RequestContext.set(RequestContext.create());
        UserContext user = new UserContext();
        SuperQuerySource external = new SuperQuerySource(null, null, null, null);
        external.setAddress("flyhost:1", "db", "u", "p");
        try {
            // Only the existing schema "public" together with the seeded user 91022 is expected to
            // give true; schema none9 or user 91024 give false instead of throwing.
            assertTrue(m.checkSuperQuerySchema(user, new SuperQuerySource(null, null, null, "public"), "91022"));
            assertFalse(m.checkSuperQuerySchema(user, new SuperQuerySource(null, null, null, "none9"), "91022"));
            assertFalse(m.checkSuperQuerySchema(user, new SuperQuerySource(null, null, null, "public"), "91024"));
            // A source with an address of its own is expected to fail with
            // DBConnectionOpenException rather than return false.
            assertThrows(DBConnectionOpenException.class, () -> m.checkSuperQuerySchema(user, external, "91022"));
        } finally {
            DBExecutorImpl.getInstance().execute("DELETE FROM bos_user WHERE id=91022", null);
            RequestContext.set(null);
        }
    }
}
