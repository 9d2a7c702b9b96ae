/*
 * Payment result for renting a car. On success it unlocks the stored car on the owning page and
 * reports the purchase. It then refreshes the currency views, queues one dialog entry built from
 * 353 and the car id, and saves player data.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.PayResultToast;

class RentCarPayCallback extends PayResultToast {
    final SelectCarPage owner;
	private final int carId;
    RentCarPayCallback(SelectCarPage owner, int carId) {
        this.owner = owner;
		this.carId = carId;
    }

    public void onSuccess() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        this.owner.unlockCar(this.carId);
        this.owner.reportCarPurchase();
        GameUtil.refreshCurrencyViews(activity);
        DialogEntry data = new DialogEntry(Integer.valueOf(353), this.carId);
        DialogManager.getInstance().addEntries(new DialogEntry[]{data});
        BossRegistry.writePlayerData(activity);
    }

    /**
     * Always returns true. This class shows no toast of its own, unlike RentPayResult.
     */
    public boolean shouldShowToast() {
        return true;
    }
}
