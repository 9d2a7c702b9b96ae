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

    public void onPaid() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        SelectCarPage.applyRentCar(this.owner, this.carId);
        this.owner.reportCarPurchase();
        GameUtil.updateMoneyAndStarViews(activity);
        DialogEntry data = new DialogEntry(Integer.valueOf(353), this.carId);
        DialogManager.getInstance().addEntries(new DialogEntry[]{data});
        BossRegistry.refreshView(activity);
    }

    public boolean shouldShowToast() {
        return true;
    }
}
