/*
 * Runnable that hides both views given to its constructor in a single posted step.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class HideTwoViewsTask implements Runnable {
    final GameViewManager manager;
    private final View firstView;
    private final View secondView;

    HideTwoViewsTask(GameViewManager gameviewmanager, View view, View view1) {
        manager = gameviewmanager;
        firstView = view;
        secondView = view1;
    }

    @Override
    public void run() {
        // 8 is the value of View.GONE, so each view is hidden and takes no layout space.
        firstView.setVisibility(8);
        secondView.setVisibility(8);
    }
}
