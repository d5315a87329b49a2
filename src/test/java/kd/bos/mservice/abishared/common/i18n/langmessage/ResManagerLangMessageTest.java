package kd.bos.mservice.abishared.common.i18n.langmessage;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.common.context.UserContext;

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
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    private static RequestContext request(String lang) {
        RequestContext rc = RequestContext.create();
        rc.setLang(Lang.from(lang));
        RequestContext.set(rc);
        return rc;
    }

    @Test
    void localeOrder() throws Exception {
        unbind();
        assertEquals(Locale.getDefault(), ResManagerLangMessage.getLocale());
        UserContext user = new UserContext();
        user.getIi18nContext().getLanManager().setLocale(Locale.JAPAN);
        UserContext.setCurrent(user);
        assertEquals(Locale.JAPAN, ResManagerLangMessage.getLocale());
        RequestContext rc = request("zh_TW");
        assertEquals(Locale.TRADITIONAL_CHINESE, ResManagerLangMessage.getLocale());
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
        assertEquals(Locale.US, rc.getLang().getLocale());
    }

    @Test
    void messagesOnlyOutsideEngineLocales() {
        ResManager.put("res", "k19", "Hallo");
        ResManagerLangMessage messages = new ResManagerLangMessage();
        request("de_DE");
        assertEquals("Hallo", messages.getLangMessage("k19", "a/res/c"));
        request("zh_CN");
        assertEquals("", messages.getLangMessage("k19", "a/res/c"));
        request("en_US");
        assertEquals("", messages.getLangMessage("k19", "a/res/c"));
    }
}
