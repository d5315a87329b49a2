/*
 * All three levels go to the single log4j logger named abi, so its level and appenders come from
 * the log4j configuration for that name.
 */
package kd.bos.mservice.abishared.common.log;

import com.kingdee.abi.util.LogUtil;

import org.apache.log4j.Logger;

/**
 * The engine's logger, writing to log4j.
 */
public class IERPLogger implements LogUtil.ILogger {
    private static final Logger LOGGER = Logger.getLogger("abi");

    @Override
    public void info(String message) {
        LOGGER.info(message);
    }

    @Override
    public void warn(String message) {
        LOGGER.warn(message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        // The throwable is passed as log4j's second argument, so its stack trace is written with
        // the message.
        LOGGER.error(message, throwable);
    }
}
