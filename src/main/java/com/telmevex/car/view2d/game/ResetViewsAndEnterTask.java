/*
 * Runnable that hides one view, stops and hides another, sends 3401 to the engine's main handler,
 * clears the player's hasTurbo flag, and then writes player data through BossRegistry for the race
 * activity.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.util.Engine;

class ResetViewsAndEnterTask implements Runnable {
    final GameViewManager manager;
    private final View animatedView;
    private final View hideView;

    ResetViewsAndEnterTask(GameViewManager gameviewmanager, View view, View view1) {
        manager = gameviewmanager;
        // The first view argument becomes hideView and the second becomes animatedView, in the
        // opposite order to the field declarations.
        hideView = view;
        animatedView = view1;
    }

    @Override
    public void run() {
        hideView.setVisibility(View.GONE);
        // The animation is cleared before the view is hidden, so no animation stays attached to
        // the hidden view.
        animatedView.clearAnimation();
        animatedView.setVisibility(View.GONE);
        Engine.mainHandler.sendEmptyMessage(3401);
        PlayerInit.getInstance().hasTurbo = false;
        BossRegistry.writePlayerData(GameManager.getInstance().getRaceActivity());
    }
}
