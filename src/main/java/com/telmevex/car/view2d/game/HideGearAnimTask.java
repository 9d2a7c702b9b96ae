/*
 * Runnable that hides the passive-equip gear animation view, found by id in the manager's root
 * layout, and removes it from layout.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.moto11.mtkb.R;

class HideGearAnimTask implements Runnable {
    final GameViewManager manager;

    HideGearAnimTask(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void run() {
        manager.rootLayout.findViewById(R.id.passive_equip_anim_gear).setVisibility(View.GONE);
    }
}
