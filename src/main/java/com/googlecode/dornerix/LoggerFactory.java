package com.googlecode.dornerix;

import org.slf4j.Logger;

/**
 * Creates the slf4j logger of the class that calls {@link #make()}.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    /**
     * @return logger named after the class whose code calls this method
     */
    public static Logger make() {
        // [0] is getStackTrace, [1] is make, [2] is the caller
        StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
        // Index 2 holds only for a direct call; a call through a helper names the helper's class.
        return org.slf4j.LoggerFactory.getLogger(caller.getClassName());
    }
}
