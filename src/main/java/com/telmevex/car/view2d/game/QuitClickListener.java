/*
 * When the tutorial's quit button is tapped, resets the player selection in PlayerInit to
 * character 0, skin 0, max speed 1 and turbo count 1. It then posts empty message 3405 to the
 * engine's main handler.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.util.Engine;

class QuitClickListener implements View.OnClickListener {

    final TutorialOverlay owner;


    QuitClickListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        PlayerInit.getInstance().selectedCharacterId = 0;
        PlayerInit.getInstance().selectedSkinId = 0;
        PlayerInit.getInstance().maxSpeed = 1;
        PlayerInit.getInstance().turboCount = 1;
        Engine.mainHandler.sendEmptyMessage(3405);
    }
}
