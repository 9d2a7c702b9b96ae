/*
 * A Runnable that picks which message to send to the main handler. A selectedIndex of 201 or 240
 * is reset to 7 and sends 3405. Otherwise, a selected character that is owned sends 3403, and
 * anything else sends 3405.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.util.Engine;

// 根据当前选择的模式，向主线程发送对应的界面切换消息
class RaceStateChecker implements Runnable {
    final RaceFinishView raceScreen;

    RaceStateChecker(RaceFinishView rfv) {
        raceScreen = rfv;
    }

    public void run() {
        if (PlayerInit.getInstance().selectedIndex == 201) {
            PlayerInit.getInstance().selectedIndex = 7;
            Engine.mainHandler.sendEmptyMessage(3405);
        } else if (PlayerInit.getInstance().selectedIndex == 240) {
            PlayerInit.getInstance().selectedIndex = 7;
            Engine.mainHandler.sendEmptyMessage(3405);
        } else if (GameUtil.isItemOwned(PlayerInit.getInstance().selectedCharacterId)) {
            Engine.mainHandler.sendEmptyMessage(3403);
        } else {
            Engine.mainHandler.sendEmptyMessage(3405);
        }
    }
}
