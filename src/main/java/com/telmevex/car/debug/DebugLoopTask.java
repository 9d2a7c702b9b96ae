/*
 * Background loop for a DebugService: while the service's running flag stays set, it calls update
 * and then sleeps for the service's interval, so every pass updates before it waits.
 */
package com.telmevex.car.debug;

import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.util.ThreadUtil;

class DebugLoopTask implements Runnable {
    final DebugService service;

    DebugLoopTask(DebugService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (; service.running; ) {
            // 更相应视图
            service.update();
            ThreadUtil.sleep(service.getInterval());
        }
        DebugService.requestRemoveView(service);
        Logger.info("debug window thread stop!");

        // Wakes any thread waiting on MemProfilingWindow's class monitor for this loop to end.
        synchronized (MemProfilingWindow.class) {
            MemProfilingWindow.class.notifyAll();
        }
    }
}
