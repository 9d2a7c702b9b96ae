/*
 * Runnable posted to the UI handler that writes the latest counters into the performance window's
 * text views.
 */
package com.telmevex.car.debug;

class PerformanceUpdateTask implements Runnable {
    final PerformanceProfilingWindow window;

    PerformanceUpdateTask(PerformanceProfilingWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.initLayout();
    }
}
