/*
 * Payment result handler for a GiftDialogBuilder purchase. On success it applies the bought type's
 * reward through LuckPage, shows a short toast, runs the builder's onPurchased hook and dismisses
 * the purchase dialog if one was given.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.widget.Toast;

import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.thirdparty.pay.PayResult;

class GiftPayCallback extends PayResult {
    private final int reward;

    private final Dialog dialog;

    GiftPayCallback(GiftDialogBuilder gdb, int reward, Dialog d) {
    	owner = gdb;
        this.reward = reward;
        dialog = d;
    }

    @Override
    public void onSuccess() {
        LuckPage.applyLuckReward(reward);
        Toast.makeText(owner.context, "计费成功", Toast.LENGTH_SHORT).show();
        owner.onPurchased();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    final GiftDialogBuilder owner;
}
