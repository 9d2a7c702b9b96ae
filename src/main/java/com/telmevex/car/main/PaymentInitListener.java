/*
 * Payment-library activity hook that installs the app's crash handler on the activity it receives.
 */
package com.telmevex.car.main;

import android.app.Activity;

import com.telmevex.thirdparty.pay.ActivityHook;

class PaymentInitListener implements ActivityHook {
    
    @Override
    public void onActivity(Activity activity) {
        AppInitializer.installCrashHandler(activity);
    }
    
}
