/*
 * Checks that LogUtil warnings and errors reach log4j's root logger, by attaching a WriterAppender
 * whose SimpleLayout writes LEVEL - message and matching the captured text.
 */
package kd.bos.mservice.abishared.common.log;

import static org.junit.jupiter.api.Assertions.*;

import com.kingdee.abi.util.LogUtil;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IERPLoggerTest {

    @BeforeAll
    static void start() throws Exception {
        Class.forName("kd.bos.mservice.abi.ServerRequestDispatcherImpl");
    }

    @Test
    void logUtilWritesToLog4j() {
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
        Logger.getRootLogger().addAppender(appender);
        try {
            LogUtil.warn("j-warn");
            LogUtil.error("j-error");
        } finally {
            // Removed in finally so the appender does not keep collecting other output. The
            // assertions run afterwards on what was captured.
            Logger.getRootLogger().removeAppender(appender);
        }
        // The captured output doubles as the failure message, so it shows what was actually
        // logged.
        assertTrue(out.toString().contains("WARN - j-warn"), out.toString());
        assertTrue(out.toString().contains("ERROR - j-error"), out.toString());
    }
}
