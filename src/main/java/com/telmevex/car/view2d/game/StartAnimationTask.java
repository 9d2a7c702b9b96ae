/*
 * Runnable that starts the manager's endAnimSet on seriesHitView, and does nothing when that view
 * is null.
 */
package com.telmevex.car.view2d.game;

class StartAnimationTask implements Runnable {
	final GameViewManager manager;

    StartAnimationTask(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void run() {
        if(manager.seriesHitView != null)
            manager.seriesHitView.startAnimation(manager.endAnimSet);
    }
}
