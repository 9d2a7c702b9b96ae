/*
 * A static front for logcat that writes only after enable() and until disable(), with one flag
 * shared by every caller. log, d, debug and print all write at debug level, while trace, info and
 * error write at verbose, info and error level.
 */
package com.telmevex.woo3d.log;

import android.util.Log;

/**
 * 调试日志：enable() 后才输出到 logcat
 */
public final class DebugLog {
    /**
     * Starts false, so nothing reaches logcat until enable() is called.
     */
    private static boolean enabled = false;

    public static final void enable() {
        enabled = true;
    }

    public static final void disable() {
        enabled = false;
    }

    public static final void log(String tag, String msg) {
        if(enabled) {
            Log.d(tag, msg);
        }
    }

    public static final void d(String tag, String msg) {
        log(tag, msg);
    }

    public static final void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static final void print(String tag, String msg) {
        log(tag, msg);
    }

    public static final void trace(String tag, String msg) {
        if(enabled) {
            Log.v(tag, msg);
        }
    }

    public static final void info(String tag, String msg) {
        if(enabled) {
            Log.i(tag, msg);
        }
    }

    public static final void error(String tag, String msg) {
        if(enabled) {
            Log.e(tag, msg);
        }
    }
}
