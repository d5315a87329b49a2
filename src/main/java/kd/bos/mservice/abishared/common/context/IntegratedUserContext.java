/*
 * Both constructors fill the same UserContext setters, from two different sources: the
 * thread-bound RequestContext or another UserContext. Locale is carried over in both cases, but
 * the right-to-left flag is copied only from another UserContext.
 */
package kd.bos.mservice.abishared.common.context;

import com.kingdee.abi.common.context.UserContext;

import kd.bos.context.RequestContext;

/**
 * The engine's user context built from the platform's request context of the current thread, or
 * copied from another user context.
 */
public class IntegratedUserContext extends UserContext {

    public IntegratedUserContext() {
        RequestContext requestContext = RequestContext.get();
        // With no request bound to this thread, the context keeps UserContext's defaults instead
        // of failing.
        if (requestContext != null) {
            setUserId(requestContext.getUserId());
            setUserName(requestContext.getUserName());
            setTenantId(requestContext.getTenantId());
            setAccountId(requestContext.getAccountId());
            // The platform's global session id becomes the engine's session id.
            setSessionID(requestContext.getGlobalSessionId());
            setUserAgent(requestContext.getUserAgent());
            // A request without a language keeps the default locale, rather than throwing on
            // getLocale().
            if (requestContext.getLang() != null) {
                getIi18nContext().getLanManager().setLocale(requestContext.getLang().getLocale());
            }
        }
    }

    public IntegratedUserContext(UserContext userContext) {
        setUserId(userContext.getUserId());
        setUserName(userContext.getUserName());
        setTenantId(userContext.getTenantId());
        setAccountId(userContext.getAccountId());
        setSessionID(userContext.getSessionID());
        setUserAgent(userContext.getUserAgent());
        // A null source throws NullPointerException at the first getter, before anything is
        // copied.
        getIi18nContext().getLanManager().setLocale(userContext.getIi18nContext().getLanManager().getLocale());
        getIi18nContext().getLanManager().setRTL(userContext.getIi18nContext().getLanManager().isRTL());
    }
}
