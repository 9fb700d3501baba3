/*
 * Logs a failed service call at info level with a readable reason. The caller passes a
 * HandleException carrying the throwable and, optionally, its own logger. execute extracts a
 * message, replaces an empty one with a fixed fallback, and writes it to the chosen logger.
 */
package ru.cyneza.geo.app.command;

import java.lang.reflect.UndeclaredThrowableException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandleServiceException implements ActionCommand<HandleServiceException.HandleException> {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Parameter holder pairing the failure with the logger the caller wants the report written to.
     */
    public static class HandleException {
        private final Throwable th;
        private final Logger logger;

        public HandleException(Throwable th, Logger logger) {
            this.th = th;
            this.logger = logger;
        }

        public Throwable getTh() {
            return th;
        }

        public Logger getLogger() {
            return logger;
        }
    }

    @Override
    public void execute(HandleException handleException) {
        final String UNKNOWN_REASON = "Unknown reason";
        String msg;
        Logger logger = handleException.getLogger();

        // Falls back to this command's own logger when the caller supplied none.
        if (logger == null) {
            logger = this.logger;
        }

        // Proxy failures wrap the real cause, so the message is taken from the undeclared
        // throwable. If there is no wrapped cause, the fallback reason is used.
        if (handleException.th instanceof UndeclaredThrowableException) {
            UndeclaredThrowableException ute = (UndeclaredThrowableException) handleException.th;
            if (ute.getUndeclaredThrowable() != null) {
                msg = ute.getUndeclaredThrowable().getMessage();
            } else {
                msg = UNKNOWN_REASON;
            }
        } else {
            msg = handleException.th.getMessage();
        }

        // Covers null, empty and whitespace-only messages alike, so the log line always names some
        // reason.
        if (StringUtils.isBlank(msg)) {
            msg = UNKNOWN_REASON;
        }

        logger.info("Can`t communicate with service, {}", msg);
    }

}
