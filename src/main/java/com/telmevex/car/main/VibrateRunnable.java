/*
 * Runnable that vibrates the device for 500 ms through the main activity's vibrator system
 * service.
 */
package com.telmevex.car.main;

import android.content.Context;
import android.os.Vibrator;

class VibrateRunnable implements Runnable {
    final MainMenuPage owner;
    
    VibrateRunnable(MainMenuPage page) {
        this.owner = page;
    }
    
    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) GameManager.getInstance().getMainActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);
    }
}
