package com.telmevex.car.view2d.game;

class StartAnimationTask implements Runnable {
	final GameViewManager manager;

    StartAnimationTask(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void run() {
        if(manager.endAnimView != null)
            manager.endAnimView.startAnimation(manager.endAnimSet);
    }
}
