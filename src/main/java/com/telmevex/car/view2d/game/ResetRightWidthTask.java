/*
 * Restores the boss HP back bar's layout width from the owner's stored full width, then clears
 * that stored width to 0.
 */
package com.telmevex.car.view2d.game;

class ResetRightWidthTask implements Runnable {

    final BossFightView owner;


    ResetRightWidthTask(BossFightView bossFightView) {
        this.owner = bossFightView;
    }

    public void run() {
        this.owner.bossHpBack.getLayoutParams().width = this.owner.bossHpFullWidth;
        this.owner.bossHpFullWidth = 0;
    }
}
