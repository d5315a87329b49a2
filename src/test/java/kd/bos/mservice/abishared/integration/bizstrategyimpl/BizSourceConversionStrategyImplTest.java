/*
 * Checks IBizSourceConversionStrategy, which turns business sources into DBSource descriptions and
 * opens connections for them. For a DB-center source, the database name, type and version come
 * from the app's DB route through the system properties db.name.<route> and db.type.<route>, and
 * the name and user SQLs come from the source. For a SuperQuerySource, an address makes the source
 * an external FLYDB source that has no connection factory, while a source without an address keeps
 * its owner and schema and opens connections as that owner. start() registers app "fi" with route
 * "fi9" and seeds user 91010, and clean() removes that user.
 */
package kd.bos.mservice.abishared.integration.bizstrategyimpl;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.data.domain.source.db.IBizSourceConversionStrategy;
import com.kingdee.abi.data.domain.source.db.impl.GaussDBVersionEnum;
import com.kingdee.abi.data.model.designtime.source.DBSource;
import com.kingdee.abi.data.model.designtime.source.SuperQuerySource;

import java.sql.Connection;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.db.DBType;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.flydb.jdbc.internal.Driver;
import kd.bos.mservice.abi.data.model.ERPCloudDBCenterSource;
import kd.bos.mservice.abishared.common.db.DBExecutorImpl;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BizSourceConversionStrategyImplTest {
    /**
     * One shared list, so the tests can compare the user SQLs that come back against the exact
     * list they passed in.
     */
    static final List<DBSource.UserSQL> SQLS = List.of(new DBSource.UserSQL());
    static IBizSourceConversionStrategy s;

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        s = CustomStrategyRegistrar.getStrategy(IBizSourceConversionStrategy.class);
        AppInfo fi = new AppInfo();
        // Route "fi9" ties app "fi" to the properties db.name.fi9 and db.type.fi9, which the tests
        // set.
        fi.setDbRoute("fi9");
        AppMetadataCache.register("fi", fi);
        System.setProperty("db.name.fi9", "fidb");
        // Seeded user 91010 is the row that connection checks look for, and it is also the
        // SuperQuerySource owner id.
        DBExecutorImpl.getInstance().execute("INSERT INTO bos_user (id) VALUES (91010)", null);
    }

    @AfterAll
    static void clean() throws Exception {
        DBExecutorImpl.getInstance().execute("DELETE FROM bos_user WHERE id=91010", null);
        // Clears the RequestContext that superQuerySourcesBecomeFlyDBSources installs.
        RequestContext.set(null);
    }

    /**
     * Builds a fresh source on every call, so a conversion cannot change the input of another one.
     */
    static ERPCloudDBCenterSource fi() {
        ERPCloudDBCenterSource source = new ERPCloudDBCenterSource();
        source.setAppNumber("fi");
        source.setName("Finance");
        source.setUserSqls(SQLS);
        return source;
    }

    @Test
    void dbCenterSourceFollowsTheAppRoute() throws Exception {
        DBSource db = s.createDBSourceByBizSource(fi());
        // While db.type.fi9 is unset, the type is expected to be POSTGRESQL; the name "Finance"
        // comes from the source and "fidb" from db.name.fi9.
        assertEquals("fidb|POSTGRESQL|Finance", db.getDbName() + "|" + db.getDbType() + "|" + db.getName());
        assertEquals(SQLS, db.getUserSqls());
        // Both ways of opening a connection for app "fi" must reach the database that holds the
        // seeded user 91010; each connection is closed after its check.
        for (Connection c : List.of(s.createConnFactoryByBizSource(fi()).createConnect(),
                s.createConnectByAppNumber("fi"))) {
            assertTrue(c.createStatement().executeQuery("SELECT id FROM bos_user WHERE id=91010").next());
            c.close();
        }
    }

    @Test
    void everyPlatformTypeMapsWithItsVersionAndName() {
        for (DBType type : DBType.values()) {
            System.setProperty("db.type.fi9", type.name());
            DBSource db = s.createDBSourceByBizSource(fi());
            String name = type.name().toUpperCase();
            // Expected mapping for each DBType: YasDB gives YASHANDB; any other type whose
            // upper-case name starts with G, except Gbase (for example GS and GS100), gives
            // GAUSSDB; every remaining type keeps its upper-case name.
            assertEquals(type == DBType.YasDB ? "YASHANDB" : name.startsWith("G") && type != DBType.Gbase
                    ? "GAUSSDB" : name, db.getDbType().name());
            // Only GS and GS100 carry a version (GaussDB300 and GaussDB100 in persisted form);
            // every other type gets an empty string.
            assertEquals(type == DBType.GS ? GaussDBVersionEnum.GaussDB300.toPersistance() : type == DBType.GS100
                    ? GaussDBVersionEnum.GaussDB100.toPersistance() : "", db.getDbVersion());
            // DM alone is expected to upper-case the database name, so "fidb" becomes "FIDB".
            assertEquals(type == DBType.DM ? "FIDB" : "fidb", db.getDbName());
        }
        // This line runs only when every iteration passes, so a failed assertion leaves
        // db.type.fi9 set to the last type tried.
        System.clearProperty("db.type.fi9");
    }

    @Test
    void superQuerySourcesBecomeFlyDBSources() throws Exception {
        SuperQuerySource ext = new SuperQuerySource(null, SQLS, "91010", "public");
        // With an address set, the expected values are FLYDB type, host "flyhost:1", database "db"
        // and user "u", the null password read back as an empty string, a null owner, and no
        // connection factory.
        ext.setAddress("flyhost:1", "db", "u", null);
        DBSource db = s.createDBSourceByBizSource(ext);
        assertEquals("FLYDB|flyhost:1|db|u||null", db.getDbType() + "|" + db.getDbAddress() + "|" + db.getDbName()
                + "|" + db.getUserName() + "|" + db.getPassword() + "|" + db.getOwnerId());
        assertNull(s.createConnFactoryByBizSource(ext));

        // Without an address, the owner 91010 and schema "public" given to the constructor are
        // kept on the DBSource.
        SuperQuerySource in = new SuperQuerySource(null, SQLS, "91010", "public");
        db = s.createDBSourceByBizSource(in);
        assertEquals("91010|public", db.getOwnerId() + "|" + db.getSchema());
        RequestContext caller = RequestContext.create();
        caller.setUserId("91011");
        RequestContext.set(caller);
        // The caller is 91011, yet the driver is expected to see owner 91010 as the last user; the
        // caller's RequestContext must still be current afterwards, and the connection must be
        // writable with auto-commit off.
        try (Connection c = s.createConnFactoryByBizSource(in).createConnect()) {
            assertEquals("91010", Driver.getLastUserId());
            assertSame(caller, RequestContext.get());
            assertFalse(c.isReadOnly() || c.getAutoCommit());
        }
    }
}
