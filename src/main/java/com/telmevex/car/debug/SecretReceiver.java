/*
 * Broadcast receiver that opens SecretActivity when the incoming intent's data URI has host
 * 999168; NEW_TASK is needed because a receiver's context has no activity task.
 */
package com.telmevex.car.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SecretReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData().getHost().equals("999168")) {
            Intent i = new Intent(context, SecretActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
