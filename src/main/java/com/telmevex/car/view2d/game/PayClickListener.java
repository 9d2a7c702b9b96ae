/*
 * Starts a payment that buys more draws. It refuses while a payment is pending or the share dialog
 * is showing. Otherwise it sets payInProgress and disables the tapped button, the confirm button
 * and the share button. It then passes the tapped view to a PayResultHandler, which turns controls
 * back on when the result arrives.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;

class PayClickListener implements android.view.View.OnClickListener {
    final RaceFinishView owner;

    @Override
    public void onClick(android.view.View view) {
        if(owner.payInProgress || owner.shareDialog!=null && owner.shareDialog.isShowing())
            return;
        owner.payInProgress = true;
        RaceActivity raceActivity = GameManager.getInstance().getRaceActivity();
        view.setClickable(false);
        owner.rootView.findViewById(R.id.finish_sure_button).setClickable(false);
        owner.rootView.findViewById(R.id.reward_wx_share).setClickable(false);
        PayManager.getInstance().payWithResult(raceActivity, 67, new PayResultHandler(this, view));
    }

    PayClickListener(RaceFinishView raceFinishView) {
        super();
        owner = raceFinishView;
    }
}
