/*
 * Checks how ResManagerLangMessage picks a locale and how Messages.getMLS resolves keys through
 * ResManager. A forced locale wins over the bound RequestContext's language, which wins over the
 * current UserContext's locale, which wins over the JVM default. Forcing is per thread, so those
 * cases run through onNewThread. unbind clears both contexts after each test.
 */
package kd.bos.mservice.abishared.common.i18n.langmessage;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;
import com.kingdee.abi.common.i18n.Messages;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.lang.Lang;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ResManagerLangMessageTest {

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    @AfterEach
    void unbind() {
        RequestContext.set(null);
        UserContext.setCurrent(null);
    }

    /** On a new thread, so a forced locale stays there. */
    private static <T> T onNewThread(Callable<T> call) throws Exception {
        // FutureTask.get blocks until the thread finishes and rethrows a failure from the callable
        // wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private static RequestContext request(String lang) {
        RequestContext rc = RequestContext.create();
        // Lang.from parses a code such as zh_TW. Binding the context makes it the thread's current
        // request.
        rc.setLang(Lang.from(lang));
        RequestContext.set(rc);
        return rc;
    }

    @Test
    void localeOrder() throws Exception {
        // Starts unbound so the first check sees only the JVM default.
        unbind();
        assertEquals(Locale.getDefault(), ResManagerLangMessage.getLocale());
        UserContext user = new UserContext();
        user.getIi18nContext().getLanManager().setLocale(Locale.JAPAN);
        UserContext.setCurrent(user);
        assertEquals(Locale.JAPAN, ResManagerLangMessage.getLocale());
        RequestContext rc = request("zh_TW");
        // zh_TW maps to Locale.TRADITIONAL_CHINESE, and the request outranks the user's JAPAN.
        assertEquals(Locale.TRADITIONAL_CHINESE, ResManagerLangMessage.getLocale());
        // On that thread the forced GERMANY beats the bound request's zh_TW.
        assertEquals(Locale.GERMANY, onNewThread(() -> {
            RequestContext.set(rc);
            new ResManagerLangMessage().setForceLocale(Locale.GERMANY);
            return ResManagerLangMessage.getLocale();
        }));
        onNewThread(() -> {
            RequestContext.set(rc);
            new ResManagerLangMessage().setForceLocale(Locale.ENGLISH);
            return null;
        });
        // Forcing a locale also rewrites the bound request's language. Forcing ENGLISH left rc at
        // en_US, so the shared rc now reports Locale.US on this thread too.
        assertEquals(Locale.US, rc.getLang().getLocale());
    }

    @Test
    void engineMessagesOnlyOutsideEngineLocales() throws Exception {
        // The same key k19 is registered in three languages, so the result shows which one was
        // chosen.
        ResManager.put(Lang.de_DE, "mservice-abi", "k19", "Hallo");
        ResManager.put(Lang.en_US, "mservice-abi", "k19", "Hello");
        ResManager.put(Lang.zh_CN, "mservice-abi", "k19", "platform");
        RequestContext de = request("de_DE");
        // For de_DE the registered text is returned.
        assertEquals("Hallo", Messages.getMLS("k19", "default", Messages.ProjectName.MSERVICE_ABI));
        request("zh_CN");
        // For zh_CN the caller's default comes back even though ResManager holds a value for that
        // language.
        assertEquals("default", Messages.getMLS("k19", "default", Messages.ProjectName.MSERVICE_ABI));
        // With de_DE bound but ENGLISH forced, the forced locale decides and the en_US text is
        // returned.
        assertEquals("Hello", onNewThread(() -> {
            RequestContext.set(de);
            new ResManagerLangMessage().setForceLocale(Locale.ENGLISH);
            return Messages.getMLS("k19", "default", Messages.ProjectName.MSERVICE_ABI);
        }));
    }
}
