/*
 * Payment lifecycle hook that sends the race stop message when a payment is prepared and the start
 * message when the payment is released.
 */
package com.telmevex.car.main;

import com.telmevex.car.util.RaceLauncher;
import com.telmevex.thirdparty.pay.PayLifecycle;

class PayStateListener extends PayLifecycle {
    
    @Override
    public void onPrepare() {
        RaceLauncher.sendStopMessage();
    }
    
    @Override
    public void onRelease() {
        RaceLauncher.sendStartMessage();
    }
    
}
