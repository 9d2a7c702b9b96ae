/*
 * Runnable that calls removeView on a MemProfilingWindow when it runs.
 */
package com.telmevex.car.debug;

class MemUpdateTask implements Runnable {
    final MemProfilingWindow window;

    MemUpdateTask(MemProfilingWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.removeView();
    }
}
