/*
 * Assertion and timing helpers that take effect only while GameSettings.fullscreen is true;
 * otherwise every method returns without doing anything. Timers are keyed by their message string,
 * so startTimer and endTimer must be called in pairs with the same text.
 */
package com.telmevex.woo3d.log;

import java.util.HashMap;

import com.telmevex.woo3d.config.GameSettings;

import junit.framework.Assert;

public final class DebugUtils {
    /**
     * Maps each timer's message to its start time in nanoseconds.
     */
    private static HashMap timers = new HashMap(64);

    public static final void checkTrue(boolean b) {
        if(GameSettings.fullscreen) {
            Assert.assertTrue(b);
        }
    }

    public static final void checkNotNull(Object obj) {
        if(GameSettings.fullscreen) {
            Assert.assertNotNull(obj);
        }
    }

    public static final void startTimer(String message) {
        if(GameSettings.fullscreen) {
            long start = System.nanoTime();
            // Starting a timer again with the same message overwrites the earlier start time.
            timers.put(message, start);
        }
    }

    public static final void endTimer(String message) {
        if(GameSettings.fullscreen) {
            long end = System.nanoTime();
            // Calling endTimer without a matching startTimer makes get return null, and unboxing
            // it throws NullPointerException.
            long start = (Long)timers.get(message);
            // Example: a difference of 2,500,000 ns becomes 2.5 ms.
            double duration = 1.0E-6 * (end - start);
            Logger.info("######### " + message + ": " + duration + " ms");
            timers.remove(message);
        }
    }
}
