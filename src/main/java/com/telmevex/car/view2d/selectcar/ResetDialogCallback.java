/*
 * Guide-dialog callback for a reset prompt. Confirm clears the page's dialog, resets and starts
 * the game, and sets selectedIndex to 4. Cancel clears the dialog and the pending flag, sets
 * selectedIndex to 2000, turns off turbo and shield, saves, and then opens the shop tutorial.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.dialog.GuideCallback;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;

class ResetDialogCallback extends GuideCallback {
    final SelectCarPage owner;

    ResetDialogCallback(SelectCarPage owner) {
        this.owner = owner;
    }

    /**
     * selectedIndex is set to 4 only after resetAndStartGame returns.
     */
    public void onConfirm() {
        this.owner.dialog = null;
        this.owner.resetAndStartGame();
        PlayerInit.getInstance().selectedIndex = 4;
    }

    public void onCancel() {
        MainActivity activity =  GameManager.getInstance().getMainActivity();
        this.owner.dialog = null;
        this.owner.hasPendingDialog = false;
        PlayerInit.getInstance().selectedIndex = 2000;
        PlayerInit.getInstance().hasTurbo = false;
        PlayerInit.getInstance().hasShield = false;
        // The save runs after the flags change and before the shop tutorial opens, so the stored
        // data already has turbo and shield off.
        BossRegistry.writePlayerData(activity);
        this.owner.showShopTutorial(activity);
    }
}
