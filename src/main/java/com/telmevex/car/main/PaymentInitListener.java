package com.telmevex.car.main;

import android.app.Activity;

import com.telmevex.thirdparty.pay.PayInitCallback;

class PaymentInitListener implements PayInitCallback {
    
    @Override
    public void onPayInit(Activity activity) {
        AppInitializer.installCrashHandler(activity);
    }
    
}
