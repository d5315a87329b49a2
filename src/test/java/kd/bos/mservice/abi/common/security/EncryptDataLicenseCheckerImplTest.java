/*
 * Drives the registered IEncryptDataLicenseChecker through checkPresetDataLicense while the
 * current user is bound in both RequestContext and UserContext. The argument is either a plain
 * code checked against the platform's group license, or a JSON descriptor. A free descriptor
 * passes, and a charge descriptor is decided by its sub-models. The tests also pin the bypasses:
 * any encrypted-stream flag, and the user id 100000.
 */
package kd.bos.mservice.abi.common.security;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.license.IEncryptDataLicenseChecker;
import com.kingdee.abi.common.strategy.license.LicenseCheckResult;
import com.kingdee.abi.filesystem.stream.EncryptedStreamUtil;
import com.kingdee.abi.filesystem.stream.EncryptedStreamUtil.EncryptedType;

import kd.bos.context.RequestContext;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EncryptDataLicenseCheckerImplTest {
    /**
     * Expected refusal texts for group 12 and module M1 are compared verbatim, so any change to
     * the checker's wording must be repeated here.
     */
    private static final String GROUP12 = "您所使用的账户没有被分配【12】分组的使用许可，请与系统管理员联系。";
    private static final String MODULE_M1 = "当前系统没有【M1】模块的使用许可，请与系统管理员联系。";

    @BeforeAll
    static void start() throws Exception {
        // Loading the dispatcher registers the strategy that check() looks up; this runs once for
        // the class.
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    @BeforeEach
    void bindUser() {
        bind("1001");
    }

    @AfterEach
    void unbind() {
        // Resets all three pieces of thread state a test may leave behind: the encrypted flag, the
        // engine context and the request.
        EncryptedStreamUtil.removeEncryptedFlag();
        UserContext.setCurrent(null);
        RequestContext.set(null);
    }

    private static void bind(String userId) {
        RequestContext user = RequestContext.create();
        user.setUserId(userId);
        RequestContext.set(user);
        // The no-argument constructor copies the request bound just above, so both contexts carry
        // the same user id.
        UserContext.setCurrent(new IntegratedUserContext());
    }

    private static LicenseCheckResult check(String module) {
        return CustomStrategyRegistrar.getStrategy(IEncryptDataLicenseChecker.class).checkPresetDataLicense(module);
    }

    private static void assertRefused(String message, LicenseCheckResult result) {
        assertFalse(result.isHasLicense());
        assertEquals(message, result.getMessage());
    }

    /**
     * The two builders produce descriptor JSON: charge(sub("\"groupId\":12")) yields
     * {"licenseType":"charge","encryptLicenseCheckSubModels":[{"groupId":12}]}.
     */
    private static String sub(String fields) {
        return "{" + fields + "}";
    }

    private static String charge(String... subs) {
        return "{\"licenseType\":\"charge\",\"encryptLicenseCheckSubModels\":[" + String.join(",", subs) + "]}";
    }

    @Test
    void chargedGroupIdIsRefusedForTheUser() {
        LicenseCheckResult result = check(charge(sub("\"groupId\":12")));
        assertInstanceOf(EncryptDataLicenseCheckResult.class, result);
        assertRefused(GROUP12, result);
    }

    @Test
    void skippedOperationsPresetUserAndNullModule() {
        // Every EncryptedType flag lets CP_DATA through, although plainGroupAndDescriptorTypes
        // shows it is refused for this user without a flag.
        for (EncryptedType type : EncryptedType.values()) {
            EncryptedStreamUtil.setEncryptedFlag(type);
            assertTrue(check("CP_DATA").isHasLicense(), type.name());
        }
        EncryptedStreamUtil.removeEncryptedFlag();
        // With no flag and an ordinary user, a null module is refused with a null message.
        assertRefused(null, check(null));
        // User 100000 is let through for both a real module and null.
        bind("100000");
        assertTrue(check("CP_DATA").isHasLicense());
        assertTrue(check(null).isHasLicense());
    }

    @Test
    void plainGroupAndDescriptorTypes() {
        // The expected message comes from the same helper the checker consults, so the test
        // follows whatever the platform answers.
        kd.bos.license.api.LicenseCheckResult server = LicenseServiceHelper.checkGroup("CP_DATA");
        assertRefused(server.getMsg(), check("CP_DATA"));
        assertTrue(check("{\"licenseType\":\"free\"}").isHasLicense());
        // A charge descriptor without sub-models is refused, not passed.
        assertRefused("收费场景，未定义许可检测信息。", check("{\"licenseType\":\"charge\"}"));
    }

    @Test
    void singleSubModelMessages() {
        assertRefused(MODULE_M1, check(charge(sub("\"moduleNumber\":\"M1\""))));
        // The platform's group message is a format pattern, and the checker fills the group number
        // into it.
        String groupMsg = String.format(LicenseServiceHelper.checkGroup("G1").getMsg(), "G1");
        assertRefused(groupMsg, check(charge(sub("\"groupNumber\":\"G1\""))));
    }

    @Test
    void subModelsFoldLeftToRight() {
        String m1 = sub("\"moduleNumber\":\"M1\"");
        // An OR on the first sub-model lets the pair pass even though M1 alone is refused; AND, or
        // no operator, keeps the M1 refusal.
        assertTrue(check(charge(sub("\"logicOp\":\"OR\""), m1)).isHasLicense());
        assertRefused(MODULE_M1, check(charge(sub("\"logicOp\":\"AND\""), m1)));
        assertRefused(MODULE_M1, check(charge(sub(""), m1)));
        String g1 = sub("\"groupNumber\":\"G1\"");
        String groupMsg = String.format(LicenseServiceHelper.checkGroup("G1").getMsg(), "G1");
        // When several sub-models are refused, the later one's message wins: G1's after a
        // group-12-and-M1 entry, and group 12's after M1.
        assertRefused(groupMsg, check(charge(g1, g1)));
        assertRefused(groupMsg, check(charge(sub("\"groupId\":12,\"moduleNumber\":\"M1\""), g1)));
        assertRefused(GROUP12, check(charge(m1, sub("\"groupId\":12"))));
    }
}
