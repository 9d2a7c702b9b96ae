/*
 * When the tutorial's restart button is tapped, posts empty message 3402 to the engine's main
 * handler and changes nothing in the overlay itself.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.woo3d.util.Engine;

class RestartClickListener implements View.OnClickListener {

    final TutorialOverlay owner;


    RestartClickListener(TutorialOverlay overlay) {
        this.owner = overlay;
    }

    public void onClick(View view) {
        Engine.mainHandler.sendEmptyMessage(3402);
    }
}
