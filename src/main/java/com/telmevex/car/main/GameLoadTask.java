/*
 * Creates the 2D game view singleton from the current camera state and polls every 30 ms until it
 * exists. Then it shows the race activity's 2D view, resumes that view only when the player data
 * is not enabled, and marks the game as running.
 */
package com.telmevex.car.main;

import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.util.ThreadUtil;

class GameLoadTask implements Runnable {
    final RaceActivity activity;
    
    GameLoadTask(RaceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        GameViewManager.createSingleton(GameInfo.getInstance().getCameraState());
        
        // wait until the 2D game view has been created
        while (!GameViewManager.hasInstance()) {
            ThreadUtil.sleep(30L);
        }
        activity.show2DView();
        if (!activity.playerData.isEnabled()) {
            activity.resume2DView();
        }
        activity.gameRunning = true;
    }
}
