/*
 * Runnable that sends 3400 to the engine's main handler, then builds and shows a new
 * ResetPlayerDialog on the current race activity. The new dialog is stored in the manager's
 * popupDialog, replacing any earlier reference there.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.view2d.dialog.ResetPlayerDialog;
import com.telmevex.woo3d.util.Engine;

class ShowDialogTask implements Runnable {
    final GameViewManager manager;

    ShowDialogTask(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void run() {
        RaceActivity raceactivity = GameManager.getInstance().getRaceActivity();
        Engine.mainHandler.sendEmptyMessage(3400);
        manager.popupDialog = new ResetPlayerDialog(raceactivity);
        manager.popupDialog.show();
    }
}
