/*
 * Restores the player HP back bar's layout width from the owner's stored full width, then clears
 * that stored width to 0.
 */
package com.telmevex.car.view2d.game;

class ResetLeftWidthTask implements Runnable {

    final BossFightView owner;


    ResetLeftWidthTask(BossFightView bossFightView) {
        this.owner = bossFightView;
    }

    public void run() {
        this.owner.playerHpBack.getLayoutParams().width = this.owner.playerHpFullWidth;
        this.owner.playerHpFullWidth = 0;
    }
}
