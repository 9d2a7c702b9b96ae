/*
 * Gift-list dialog opened from the car selection page. When a purchase from it completes, it
 * redraws the selected car on the owning page, sends the current tier to the account reporter,
 * refreshes the currency views and saves player data.
 */
package com.telmevex.car.view2d.selectcar;

import android.content.Context;

import com.telmevex.car.stats.GameSession;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.dialog.GiftDialogBuilder;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.report.AccountReporter;
import com.telmevex.thirdparty.report.Report;

import java.util.ArrayList;

class CarListAdapter extends GiftDialogBuilder {
    final SelectCarPage owner;

    CarListAdapter(SelectCarPage owner, Context context, ArrayList giftDataList, int layoutId) {
        super(context, giftDataList, layoutId);
        this.owner = owner;
    }

    /**
     * The selected car id is read from PlayerInit when this runs, so the page shows whichever car
     * is selected when the purchase ends, not when the dialog was built.
     */
    @Override
    public void onPurchased() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        int selectedId = PlayerInit.getInstance().selectedCharacterId;
        this.owner.showCar(selectedId);
        AccountReporter tracker = Report.account;
        tracker.setLevel(GameSession.getTier());
        GameUtil.refreshCurrencyViews(activity);
        BossRegistry.writePlayerData(activity);
    }
}
