/*
 * Forwards each reported crash, with its context, to CrashReporter.
 */
package com.telmevex.car.main;

import android.content.Context;

import com.telmevex.car.stats.CrashReporter;
import com.telmevex.woo3d.log.CrashListener;

class CrashHandler implements CrashListener {

    @Override
    public void onCrash(Context context, Throwable ex) {
        CrashReporter.reportCrash(context, ex);
    }

}
