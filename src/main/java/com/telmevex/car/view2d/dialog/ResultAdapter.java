/*
 * A gift purchase builder bound to a gift-package dialog. After a purchase it refreshes the car
 * through the dialog's selectCarCallback, if one is set, and reports the player's tier to the
 * account report. It then refreshes the currency views and writes player data.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.report.Report;

import java.util.ArrayList;

class ResultAdapter extends GiftDialogBuilder {
    final GiftPackageDialog owner;

    ResultAdapter(GiftPackageDialog owner, Context activity, ArrayList templateIds, int currentType) {
        super(activity, templateIds, currentType);
        this.owner = owner;
    }

    @Override
    public void onPurchased() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        if (owner.selectCarCallback != null) {
            owner.selectCarCallback.refreshCar();
        }
        // Runs whether or not a car callback exists, so every purchase reports the tier and saves
        // player data.
        Report.account.setLevel(GameSession.getTier());
        GameUtil.refreshCurrencyViews(activity);
        BossRegistry.writePlayerData(activity);
    }
}
