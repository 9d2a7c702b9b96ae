/*
 * Button listener for the crash dialog that ends the process with exit status 0 when clicked.
 */
package com.telmevex.woo3d.log;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ExitClickListener implements OnClickListener {
    final CrashReportThread thread;
    ExitClickListener(CrashReportThread thread) {
        this.thread = thread;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        System.exit(0);
    }
}
