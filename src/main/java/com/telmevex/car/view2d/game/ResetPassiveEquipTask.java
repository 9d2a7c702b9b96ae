/*
 * Runnable that ends the passive-equip animation: it hides the passive_equip_anim view, shows the
 * view with id first, then resumes the race and calls checkStart through the GameViewManager
 * singleton instead of the stored manager.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.moto11.mtkb.R;

class ResetPassiveEquipTask implements Runnable {
    final GameViewManager manager;

    ResetPassiveEquipTask(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void run() {
        manager.rootLayout.findViewById(R.id.passive_equip_anim).setVisibility(View.GONE);
        manager.rootLayout.findViewById(R.id.first).setVisibility(View.VISIBLE);
        GameViewManager.getInstance().resumeRace();
        GameViewManager.getInstance().checkStart();
    }
}
