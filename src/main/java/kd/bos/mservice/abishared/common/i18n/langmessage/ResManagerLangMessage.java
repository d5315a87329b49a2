/*
 * Resolves the locale used for ABI messages and loads localized strings through the platform
 * resource manager. A forced locale kept per thread takes priority. After it come the request
 * context language, then the ABI user context locale, then the JVM default.
 */
package kd.bos.mservice.abishared.common.i18n.langmessage;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.i18n.LanguageManager;
import com.kingdee.abi.common.i18n.langmessage.ILangMessage;

import java.util.Locale;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.lang.Lang;

public class ResManagerLangMessage implements ILangMessage{
    
    /**
     * A forced locale stays in effect for later calls on the same thread until it is set again.
     */
    private static ThreadLocal<Locale> threadLocal = new ThreadLocal<Locale>();
    
    public void setForceLocale(Locale locale) {
        threadLocal.set(locale);
        // The locale must be non-null. For English, the request context language is also forced to
        // en_US, so a request context must exist on the thread.
        if ("en".equals(locale.getLanguage())){
            Lang forceLang = Lang.from("en_US");
            RequestContext.get().setLang(forceLang);
        }
    }

    public Locale getForceLocale() {
        return threadLocal.get();
    }

    
    public static Locale getLocale() {
        Locale langLocale = Locale.getDefault();
        RequestContext requestContext = RequestContext.get();
        UserContext userContext = UserContext.getCurrent();
        Locale forceLocale = threadLocal.get();
        if (forceLocale != null) {
            langLocale = forceLocale;
        } else if (requestContext != null) {
            Lang lang = requestContext.getLang();
            // A request context wins over the user context even when no locale was forced.
            langLocale = lang.getLocale();
        }else if (userContext != null) {
            langLocale = userContext.getIi18nContext().getLanManager().getLocale();
        }
        return langLocale;    
    }
    
    
    public String getLangMessage(String key, String resPath){
        Locale langLocale = getLocale();
        // For supported locales or US English an empty string is returned and no resource is
        // loaded.
        if (LanguageManager.SUPPORTED.contains(langLocale) || Locale.US.equals(langLocale)) {
            return "";
        } else {
            String[] resPathSplit = resPath.split("/");
            // The resource ID is the second segment of the path, so "a/b/c" gives "b". A path
            // without "/" throws ArrayIndexOutOfBoundsException.
            String resourceID = resPathSplit[1];
            return ResManager.loadKDString("", key, resourceID, new Object[0]);
        }
    }

}
