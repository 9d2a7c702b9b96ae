/*
 * Declares one callback that receives an Android Context and a Throwable.
 */
package com.telmevex.woo3d.log;

import android.content.Context;

public interface CrashListener {
    void onCrash(Context context, Throwable ex);
}
