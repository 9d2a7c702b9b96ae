/*
 * On every broadcast it receives, logs a reload and asks BossRegistry to reset items using the
 * given context.
 */
package com.telmevex.car.view2d.init2d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmevex.woo3d.log.Logger;

public class InitController extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("reload!");
        BossRegistry.resetItems(context);
    }
}
