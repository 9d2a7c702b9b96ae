/*
 * Handles a tap on a reward slot. After the owner's click check, it spends one draw from star and
 * opens that slot; with no draws left it only shows a long toast.
 */
package com.telmevex.car.view2d.game;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;

class LotteryClickListener implements android.view.View.OnClickListener {
    final RaceFinishView owner;

    @Override
    public void onClick(android.view.View view) {
        if(!owner.isClickAllowed()) {
            return;
        }
        if(owner.star <= 0) {
        	Toast.makeText(GameManager.getInstance().getRaceActivity(), "抽奖次数已用完", 1).show();
            return;
        }
        // Disabling the view and adding it to relist stop this slot from being chosen again,
        // including by RandomSlotRunnable. bigGoldNum counts draws taken, and PayResultHandler
        // uses it.
        view.setClickable(false);
        owner.relist.add(view);
        owner.playRewardDoorAnim(view);
        owner.star--;
        owner.bigGoldNum++;
    }

    LotteryClickListener(RaceFinishView raceFinishView) {
        super();
        owner = raceFinishView;
    }
}
