/*
 * Confirm-dialog callback for a car upgrade. It stores the item id and level, and on OK starts
 * payment for that item, passing both values on to UpgradeCarPayResult. Cancel does nothing.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.dialog.DialogCallback;
import com.telmevex.thirdparty.pay.PayManager;

class PayUpgradeCallback extends DialogCallback {
    final SelectCarPage owner;
    private final int itemId;
    private final int level;

    PayUpgradeCallback(SelectCarPage owner, int itemId, int level) {
        this.owner = owner;
        this.itemId = itemId;
        this.level = level;
    }

    public void onOk() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // The same itemId picks the payment item here and is used again by the result to look up
        // the price.
        PayManager.getInstance().payWithResult(activity, this.itemId, new UpgradeCarPayResult(this, this.itemId, this.level));
    }

    public void onCancel() {
    }
}
