/*
 * Checks what loading ServerRequestDispatcherImpl does and how getUserContext reads the bound
 * request. Loading the class must register the QingUser, integrated-helper and custom DB
 * strategies and set the product code property. The user context must take user, tenant and locale
 * from RequestContext and ask IInteService for text direction. When that lookup throws, direction
 * falls back to left-to-right.
 */
package kd.bos.mservice.abi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.strategy.CustomStrategyRegistrar;
import com.kingdee.abi.common.strategy.ICustomDBStrategy;
import com.kingdee.abi.common.strategy.integrated.IIntegratedHelperStrategy;
import com.kingdee.abi.preset.strategy.IQingUserStrategy;
import com.kingdee.abi.util.SystemPropertyUtil;

import java.util.Locale;

import kd.bos.context.RequestContext;
import kd.bos.inte.api.IInteService;
import kd.bos.lang.Lang;
import kd.bos.mservice.abi.util.IntegratedHelperImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.CustomDBStrategyImpl;
import kd.bos.mservice.abishared.integration.bizstrategyimpl.QingUserStrategyImpl;
import kd.bos.service.ServiceFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServerRequestDispatcherImplTest {

    @AfterEach
    void unbind() {
        // Both bindings outlive a test, so they are cleared after each one; otherwise a bound
        // request or a fake IInteService would leak into the next test.
        RequestContext.set(null);
        ServiceFactory.register(IInteService.class, null);
    }

    /**
     * The binding is per thread, so a dispatcher built later in the same test reads this request.
     */
    private static RequestContext bind(String lang) {
        RequestContext context = RequestContext.create();
        context.setUserId("1001");
        context.setTenantId("tenant1");
        context.setAccountId("account1");
        context.setLang(Lang.from(lang));
        RequestContext.set(context);
        return context;
    }

    @Test
    void loadingTheDispatcherStartsTheModuleAndBuildsTheUserContext() throws Exception {
        bind("zh_CN");
        // Loading the class by name runs its static initialiser, which the strategy and property
        // assertions below depend on.
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");

        assertInstanceOf(QingUserStrategyImpl.class, CustomStrategyRegistrar.getStrategy(IQingUserStrategy.class));
        assertInstanceOf(IntegratedHelperImpl.class,
                CustomStrategyRegistrar.getStrategy(IIntegratedHelperStrategy.class));
        assertInstanceOf(CustomDBStrategyImpl.class, CustomStrategyRegistrar.getStrategy(ICustomDBStrategy.class));
        assertEquals("COSMIC", SystemPropertyUtil.getString("abi.product.code"));

        // Fake direction service: languages starting with "ar" are right-to-left and all others
        // left-to-right, so zh_CN gives false and ar_SA gives true.
        ServiceFactory.register(IInteService.class, lang -> lang.startsWith("ar") ? "rtl" : "ltr");
        UserContext context = new ServerRequestDispatcherImpl().getUserContext();
        assertEquals("1001", context.getUserId());
        assertEquals("tenant1", context.getTenantId());
        assertEquals(Locale.SIMPLIFIED_CHINESE, context.getIi18nContext().getLanManager().getLocale());
        assertFalse(context.getIi18nContext().getLanManager().isRTL());

        // After rebinding, a new dispatcher picks up the new language's direction.
        bind("ar_SA");
        UserContext arabic = new ServerRequestDispatcherImpl().getUserContext();
        assertTrue(arabic.getIi18nContext().getLanManager().isRTL());
    }

    @Test
    void aFailingDirectionLookupReadsAsLeftToRight() {
        bind("ar_SA");
        // The thrown exception must not escape getUserContext; direction then defaults to
        // left-to-right even for ar_SA.
        ServiceFactory.register(IInteService.class, lang -> {
            throw new IllegalStateException("inte service down");
        });
        assertFalse(new ServerRequestDispatcherImpl().getUserContext().getIi18nContext().getLanManager().isRTL());
    }
}
