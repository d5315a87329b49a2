/*
 * Exercises the checker that LicenseCheckerUtil returns, together with QingLicenseHelper's static
 * helpers, for a user without a license. Setup binds user 1001, caches a standard and a custom
 * form, and inserts publish, push and mail rows whose ids start with i3_. The tests pin the codes
 * and messages for general, embedded, publish and push checks, and how parseLicenseCheckResult
 * turns a refusal into an exception.
 */
package kd.bos.mservice.abi.common.security;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.dao.IDBExecutor;
import com.kingdee.abi.common.exception.AbstractException;
import com.kingdee.abi.common.exception.LicenseException;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.ICustomStrategy;
import com.kingdee.abi.common.strategy.license.ILicenceChecker;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.publish.util.PublishUtil;

import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.mservice.abi.util.QingEmbededWhitePaper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper.Call;
import kd.bos.servicehelper.DispatchServiceHelper.FormService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QingLicenseHelperTest {
    /**
     * GONE is the exact message the checker returns for an empty or unknown publish id.
     */
    private static final String STD = "i3_std_form", CUSTOM = "i3_custom_form", GONE = "发布内容不存在或已被删除";

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
        RequestContext user = RequestContext.create();
        user.setUserId("1001");
        RequestContext.set(user);
        FormMetadataCache.register(STD, form(false));
        FormMetadataCache.register(CUSTOM, form(true));
        IDBExecutor db = dbExecutor();
        // The publish row links source s to tag t, and the mail config row reuses that tag and
        // source type.
        db.execute("INSERT INTO T_ABI_PUBLISH (FID, FSOURCE, FTAGID) VALUES (?, ?, ?)", new Object[] {"i3_pub", "s", "t"});
        // This push config points at tag i3_gone, which has no publish row.
        db.execute("INSERT INTO T_ABI_PUSH_CONFIG_INFO (FID, FTAGID, FSOURCETYPE) VALUES (?, ?, ?)", new Object[] {"i3_lapp", "i3_gone", "s"});
        db.execute("INSERT INTO T_ABI_PUB_EMAIL_CONF (FID, FTAGID, FPUBLISHSOURCETYPE) VALUES (?, ?, ?)", new Object[] {"i3_mail", "t", "s"});
        // clean() removes this entry again through PublishUtil.
        PublishUtil.addPublishId("i3_gone");
    }

    @AfterAll
    static void clean() throws Exception {
        IDBExecutor db = dbExecutor();
        for (String t : new String[] {"T_ABI_PUBLISH", "T_ABI_PUSH_CONFIG_INFO", "T_ABI_PUB_EMAIL_CONF"}) {
            // Deletes the rows inserted in start() by matching their ids against i3_%.
            db.execute("DELETE FROM " + t + " WHERE FID LIKE ?", new Object[] {"i3_%"});
        }
        PublishUtil.removePublishId("i3_gone");
        FormMetadataCache.remove(STD);
        FormMetadataCache.remove(CUSTOM);
        // Unbinds the request set in start(), so later classes on this thread see no user.
        RequestContext.set(null);
    }

    /**
     * The two forms differ only in the custom flag, and each form's entity type id is set to its
     * own form number.
     */
    private static FormConfig form(boolean custom) {
        FormConfig form = new FormConfig();
        form.setCustomForm(custom);
        form.setEntityTypeId(custom ? CUSTOM : STD);
        return form;
    }

    private static IDBExecutor dbExecutor() {
        // Fetched through the registry on every call, so it sees whichever DB strategy is
        // registered at that moment.
        return CustomStrategyRegistrar.getStrategy(ICustomDBStrategy.class).getDBExecutor();
    }

    @Test
    void licenceCheckerRefusesWithoutLicence() {
        ILicenceChecker checker = LicenseCheckerUtil.getLicenseChecker();
        assertInstanceOf(COSMICLicenseChecker.class, checker);
        // Without a license, the plain, per-user and theme checks all report 3010002, the theme
        // check as its message string; the GPT check reports 3010009.
        assertEquals(3010002, checker.checkLicence());
        assertEquals(3010002, checker.checkLicence("1001"));
        assertEquals(3010009, checker.checkQingGPTLicense());
        LicenseCheckResult theme = checker.checkLicenseForTheme("i3_theme");
        assertFalse(theme.isHasLicense());
        assertEquals("3010002", theme.getMessage());
    }

    @Test
    void embeddedChecks() {
        ILicenceChecker checker = LicenseCheckerUtil.getLicenseChecker();
        // A standard form without a plugin key passes with 0; a custom form, or a standard form
        // given a plugin id, is refused.
        assertEquals(0, checker.checkEmbeddedLicence(STD, null));
        assertEquals(0, checker.checkEmbeddedLicence(STD, "i3_page", null));
        assertEquals(3010002, checker.checkEmbeddedLicence(CUSTOM, null));
        assertEquals(3010002, checker.checkEmbeddedLicence(CUSTOM, "i3_page", null));
        assertEquals(3010002, checker.checkEmbeddedLicence(STD, "i3_plugin"));

        FormService bos = DispatchServiceHelper.getFormService("bos");
        FormService app = DispatchServiceHelper.getFormService("i3_app");
        // Fake services: bos maps STD to app i3_app, and i3_app answers page i3_page with key
        // i3_key by returning i3_plugin. The call logs are cleared so only the next check's calls
        // are compared.
        bos.putAppId(STD, "i3_app");
        app.putQingCtrlPlugin("i3_page", "i3_key", "i3_plugin");
        bos.clearCalls();
        app.clearCalls();
        assertEquals(3010002, checker.checkEmbeddedLicence(STD, "i3_page", "i3_key"));
        // Given a page and key, the checker asks bos once for the form's app id and asks that app
        // once for the control plugin.
        assertEquals(List.of(new Call("getAppId", List.of(STD))), bos.getCalls());
        assertEquals(List.of(new Call("getQingCtrlPlugin", List.of("i3_page", "i3_key"))), app.getCalls());
        // i3_plugin is not registered for STD in QingEmbededWhitePaper, which the refusal above is
        // consistent with.
        assertFalse(QingEmbededWhitePaper.checkExist(STD, "i3_plugin"));

        // With oemEnv set, a standard form is refused even without a key; finally clears the
        // property so other tests see it unset.
        System.setProperty("oemEnv", "true");
        try {
            assertEquals(3010002, checker.checkEmbeddedLicence(STD, "i3_page", null));
            assertEquals(3010002, checker.checkEmbeddedLicence(STD, "i3_page", "i3_key"));
        } finally {
            System.clearProperty("oemEnv");
        }
    }

    @Test
    void publishAndPushChecks() {
        ILicenceChecker checker = LicenseCheckerUtil.getLicenseChecker();
        // An empty or unknown publish id reports has-license true with GONE, while the existing
        // publish row is refused with 3010002.
        assertResult(true, GONE, checker.checkLicenseForPublish(""));
        assertResult(true, GONE, checker.checkLicenseForPublish("i3_none"));
        assertResult(false, "3010002", checker.checkLicenseForPublish("i3_pub"));

        // sms is refused with a message ending in the type name; lapp follows its config to
        // i3_gone and gives true with GONE; email reaches the existing publish and is refused.
        LicenseCheckResult sms = checker.checkLicenseForPush("sms", "i3_lapp");
        assertFalse(sms.isHasLicense());
        assertTrue(sms.getMessage().endsWith("sms"));
        assertResult(true, GONE, checker.checkLicenseForPush("lapp", "i3_lapp"));
        assertResult(false, "3010002", checker.checkLicenseForPush("email", "i3_mail"));

        // With the DB strategy removed, the publish check reports the failure as a refusal whose
        // message starts with the exception's simple name; finally re-registers the strategy.
        ICustomStrategy dbStrategy = CustomStrategyRegistrar.unregister(ICustomDBStrategy.class.getName());
        try {
            LicenseCheckResult noDb = checker.checkLicenseForPublish("i3_pub");
            assertFalse(noDb.isHasLicense());
            assertTrue(noDb.getMessage().startsWith("NullPointerException: "));
        } finally {
            CustomStrategyRegistrar.register(dbStrategy);
        }
    }

    private static void assertResult(boolean hasLicense, String message, LicenseCheckResult result) {
        assertEquals(hasLicense, result.isHasLicense());
        assertEquals(message, result.getMessage());
    }

    @Test
    void parseLicenseCheckResultThrowsByMessage() throws AbstractException {
        // A passing result returns normally. A refusal with 3010002 throws the shared
        // NoLicenseException and one with 3010003 the shared NotRegisteredUserException. Any other
        // message gives a new exception carrying it with error code 1030001, and a null message
        // gives "check License failed".
        QingLicenseHelper.parseLicenseCheckResult(new LicenseCheckResult(true, null));
        assertSame(LicenseException.NoLicenseException, assertThrows(LicenseException.class,
                () -> QingLicenseHelper.parseLicenseCheckResult(new LicenseCheckResult(false, "3010002"))));
        assertSame(LicenseException.NotRegisteredUserException, assertThrows(LicenseException.class,
                () -> QingLicenseHelper.parseLicenseCheckResult(new LicenseCheckResult(false, "3010003"))));
        LicenseException other = assertThrows(LicenseException.class,
                () -> QingLicenseHelper.parseLicenseCheckResult(new LicenseCheckResult(false, "boom")));
        assertEquals("boom", other.getMessage());
        assertEquals(1030001, other.getErrorCode());
        assertEquals("check License failed", assertThrows(LicenseException.class,
                () -> QingLicenseHelper.parseLicenseCheckResult(new LicenseCheckResult(false, null))).getMessage());
    }

    @Test
    void productModeAndStorage() throws Exception {
        // Storage size is 0 here, and updateLicenseSize does not add i3_account to the private
        // static initAccountIds list.
        assertEquals(0, QingLicenseHelper.getQingStorageSize());
        QingLicenseHelper.updateLicenseSize("i3_account");
        // Read by reflection because the list is private static, so renaming that field breaks
        // this test.
        java.lang.reflect.Field accounts = QingLicenseHelper.class.getDeclaredField("initAccountIds");
        accounts.setAccessible(true);
        assertFalse(((List<?>) accounts.get(null)).contains("i3_account"));
        assertFalse(QingLicenseHelper.isCosmicK3CloudFormalProduct());
    }
}
