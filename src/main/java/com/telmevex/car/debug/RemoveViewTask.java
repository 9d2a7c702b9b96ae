/*
 * Runnable run on a DebugService's handler that removes the service's overlay view from the window
 * manager, undoing what addView2 added.
 */
package com.telmevex.car.debug;

import android.view.WindowManager;

class RemoveViewTask implements Runnable {
    final DebugService service;

    RemoveViewTask(DebugService service) {
        this.service = service;
    }

    @Override
    public void run() {
        WindowManager wm1 = (WindowManager) (service.getApplicationContext().getSystemService("window"));
        wm1.removeView(service.view);
    }
}
