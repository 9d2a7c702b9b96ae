/*
 * Payment result that, on success, unlocks the stored car on the owning page, saves player data
 * and shows a short success toast.
 */
package com.telmevex.car.view2d.selectcar;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.thirdparty.pay.PayResult;

class RentPayResult extends PayResult {
    final SelectCarPage owner;
	private final int carId;
    RentPayResult(SelectCarPage owner, int carId) {
        this.owner = owner;
		this.carId = carId;
    }

    public void onSuccess() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // Unlike RentCarPayCallback, this path does not report the purchase, refresh the currency
        // views or queue a dialog entry.
        this.owner.unlockCar(carId);
        BossRegistry.writePlayerData(activity);
        Toast.makeText(activity, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
