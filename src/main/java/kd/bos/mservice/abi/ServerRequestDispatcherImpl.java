/*
 * Builds the per-request user context for the server dispatcher and sets its right-to-left text
 * flag from the language of the current platform request. A static block runs start-up
 * initialization once, when the class is loaded and before any context is built. The direction
 * lookup goes through the integration service, and a missing language or any error thrown during
 * the lookup falls back to left-to-right.
 */
package kd.bos.mservice.abi;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.framework.server.AbstractServerRequestDispatcher;
import com.kingdee.abi.common.i18n.II18nContext;
import com.kingdee.abi.common.i18n.LanguageManager;
import com.kingdee.abi.common.init.InitializeHelper;
import com.kingdee.abi.util.LogUtil;

import kd.bos.context.RequestContext;
import kd.bos.inte.api.IInteService;
import kd.bos.lang.Lang;
import kd.bos.mservice.abishared.common.context.IntegratedUserContext;
import kd.bos.service.ServiceFactory;

public class ServerRequestDispatcherImpl extends AbstractServerRequestDispatcher {

    static {
        InitializeHelper.initializeOnStart();
    }

    @Override
    protected UserContext getUserContext() {
        // A new context is created on each call. The RTL flag is set only when the i18n context,
        // its language manager and a request context all exist; otherwise the default is left as
        // it is.
        IntegratedUserContext userContext = new IntegratedUserContext();
        II18nContext i18nContext = userContext.getIi18nContext();
        RequestContext requestContext = RequestContext.get();
        if (i18nContext != null && requestContext != null) {
            LanguageManager languageManager = i18nContext.getLanManager();
            if (languageManager != null) {
                languageManager.setRTL(isRTL(requestContext.getLang()));
            }
        }

        return userContext;
    }

    private static boolean isRTL(Lang lang){
        if (lang == null) {
            return false;
        }
        try {
            IInteService inteService = ServiceFactory.getService(IInteService.class);
            String dir = inteService.queryDirectionByLang(lang.toString());
            // The direction string is compared case-insensitively, so "RTL" and "rtl" both count.
            // Any other value, including null, means left-to-right.
            return "rtl".equalsIgnoreCase(dir);
        }catch (Throwable throwable) {
            LogUtil.error("getDirection error.", throwable);
            return false;
        }
    }
}
