/*
 * Receives the outcome of the payment started by PayClickListener. handleResult re-enables the pay
 * and confirm buttons and clears payInProgress. onSuccess grants draws and starts the reward
 * countdown on the owning RaceFinishView.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;
import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.pay.PayResultInfo;

class PayResultHandler extends PayResult {

    private final android.view.View view;
    final PayClickListener clickListener;

    // a successful payment refills the remaining draws up to five
    @Override
    public void onSuccess() {
    	// For example, after two draws bigGoldNum is 2, so star becomes 3.
    	clickListener.owner.star = 5 - clickListener.owner.bigGoldNum;
    	clickListener.owner.startRewardCountdown();
    }

    @Override
    public void handleResult(Context ctx, PayResultInfo info) {
        view.setClickable(true);
        clickListener.owner.rootView.findViewById(R.id.finish_sure_button).setClickable(true);
        clickListener.owner.payInProgress = false;
    }

    PayResultHandler(PayClickListener paybuttonclick1, View view1) {
        super();
        clickListener = paybuttonclick1;
        view = view1;
    }
}
