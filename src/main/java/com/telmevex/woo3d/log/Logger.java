/*
 * Sends info, error and debug messages to DebugLog, always under the fixed tag "Woo3d".
 */
package com.telmevex.woo3d.log;

import com.threed.jpct.SimpleVector;

public class Logger {
    private static SimpleVector vector = SimpleVector.create();
    
    public static final void info(String s) {
        DebugLog.info("Woo3d", s);
    }
    
    public static final void error(String s) {
        DebugLog.error("Woo3d", s);
    }

    public static final void debug(String s) {
        DebugLog.debug("Woo3d", s);
    }
}
