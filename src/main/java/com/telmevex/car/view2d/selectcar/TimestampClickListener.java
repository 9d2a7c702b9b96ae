/*
 * Click listener that passes the current time and the main activity to
 * GameUtil.showRandomEnemyDialog.
 */
package com.telmevex.car.view2d.selectcar;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.util.GameUtil;

import java.util.Date;

class TimestampClickListener implements View.OnClickListener {
    final SelectCarPage owner;

    TimestampClickListener(SelectCarPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // Milliseconds since the epoch, the same value System.currentTimeMillis gives; each click
        // passes a new value.
        long time = new Date().getTime();
        GameUtil.showRandomEnemyDialog(time, activity);
    }
}
