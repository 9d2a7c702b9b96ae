/*
 * Payment result handler for a GiftCarDialogBuilder purchase. On success it applies the reward,
 * shows a toast, and calls the builder's onShow, which GiftDialogImpl routes to
 * GiftDialogBuilder.onPurchased. It then dismisses the dialog if one was given.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.widget.Toast;

import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.thirdparty.pay.PayResult;

class PayCallback extends PayResult {
    private final int reward;

    private final Dialog dialog;

    PayCallback(GiftCarDialogBuilder gcdb, int reward, Dialog d) {
    	owner = gcdb;
        this.reward = reward;
        dialog = d;
    }

    @Override
    public void onSuccess() {
        LuckPage.applyLuckReward(reward);
        Toast.makeText(owner.context, "计费成功", Toast.LENGTH_SHORT).show();
        owner.onShow();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

	final GiftCarDialogBuilder owner;
}
