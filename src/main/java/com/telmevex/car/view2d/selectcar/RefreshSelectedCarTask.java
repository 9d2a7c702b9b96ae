/*
 * Runnable that redraws the owning page with whichever car is selected in PlayerInit when it runs,
 * not when it was created.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.view2d.init2d.PlayerInit;

class RefreshSelectedCarTask implements Runnable {
    final SelectCarPage owner;

    RefreshSelectedCarTask(SelectCarPage owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.showCar(PlayerInit.getInstance().selectedCharacterId);
    }
}
