/*
 * Receives the payment outcome for one gift. On success it applies the reward, updates the card
 * list, saves player data and shows a confirmation toast.
 */
package com.telmevex.car.view2d.luck;

import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.PayResult;

class LuckPayCallback extends PayResult {
	final LuckPage owner;
	
    private final int itemId;

    LuckPayCallback(LuckPage owner, int id) {
    	this.owner = owner;
        itemId = id;
    }

    @Override
    public void onSuccess() {
        MainActivity activity = GameManager.getInstance().getMainActivity();

        // The reward goes first, so the PlayerInit flag is set before the card is moved and the
        // data saved.
        LuckPage.applyLuckReward(itemId);

        owner.scrollToItem(itemId);
        BossRegistry.writePlayerData(activity);
        GameUtil.refreshCurrencyViews(activity);

        Toast.makeText(activity, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
