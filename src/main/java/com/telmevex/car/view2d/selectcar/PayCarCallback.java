/*
 * Confirm-dialog callback that, on OK, starts payment for item 330 through the third-party
 * PayManager and sends the result to PaidCarResult. Cancel does nothing.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.dialog.DialogCallback;
import com.telmevex.thirdparty.pay.PayManager;

class PayCarCallback extends DialogCallback {
    final SelectCarPage owner;
    PayCarCallback(SelectCarPage owner) {
        this.owner = owner;
    }

    @Override
    public void onOk() {
        MainActivity activity =  GameManager.getInstance().getMainActivity();
        // PaidCarResult reaches the page through this callback's owner field.
        PayManager.getInstance().payWithResult(activity, 330, new PaidCarResult(this));
    }

    @Override
    public void onCancel() {

    }
}
