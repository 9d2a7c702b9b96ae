/*
 * Session reporter that ignores pause and resume, so Activities can call it unconditionally under
 * NONE.
 */
package com.telmevex.thirdparty.report.noop;

import android.app.Activity;

import com.telmevex.thirdparty.report.SessionReporter;

public class NoopSession extends SessionReporter {

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

}
