/*
 * Checks that BizSourceInfoCollector.collect overwrites the app name of an ERPCloudDBCenterSource
 * with the name that AppMetadataCache holds for its app number, including when the app is unknown
 * or has no name.
 */
package kd.bos.mservice.abishared.dbmanage;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.dbmanage.domain.BizSourceInfoCollector;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.mservice.abi.data.model.ERPCloudDBCenterSource;

import org.junit.jupiter.api.Test;

class CosmicDBCenterSourceInfoCollectorTest {

    /**
     * Seeds the name "old" so each assertion shows whether collect replaced it, then returns the
     * name left on the source after collection.
     */
    static String collect(String appNumber) {
        ERPCloudDBCenterSource source = new ERPCloudDBCenterSource();
        source.setAppNumber(appNumber);
        source.setAppName("old");
        BizSourceInfoCollector.collect(source);
        return source.getAppName();
    }

    @Test
    void collectedAppNameComesFromThePlatform() throws Exception {
        // Class.forName initializes the dispatcher class, running its static initializers before
        // AppMetadataCache and the collector are used.
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        AppInfo named = new AppInfo();
        named.setName(new ILocaleString() {
            public String getLocaleValue() {
                return "Finance";
            }

            public String getLocaleValue_zh_CN() {
                return null;
            }
        });
        // fi9n gets an AppInfo whose locale name is "Finance"; fi9u gets one with no name set.
        AppMetadataCache.register("fi9n", named);
        AppMetadataCache.register("fi9u", new AppInfo());
        assertEquals("Finance", collect("fi9n"));
        // fi9x is never registered, and an empty string is expected rather than the seeded "old".
        assertEquals("", collect("fi9x"));
        // A registered app without a name is expected to give null, not the empty string of an
        // unknown app.
        assertNull(collect("fi9u"));
    }
}
