/*
 * Success handler for an upgrade payment started by PayUpgradeCallback. It marks an upgrade as
 * pending on the page and passes the item's price to GameManager.spendCurrency. It then raises the
 * selected car's upgrade level by one and reports the purchase and the new stats. Last, it
 * refreshes the currency views, strength button and attribute bars, then saves player data.
 */
package com.telmevex.car.view2d.selectcar;

import android.widget.Toast;

import com.telmevex.car.stats.BikeStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.init2d.UpgradeRecord;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.report.Report;

class UpgradeCarPayResult extends PayResult {
    final PayUpgradeCallback owner;

    private final int itemId;
    private final int level;

    UpgradeCarPayResult(PayUpgradeCallback owner, int itemId, int level) {
        this.owner = owner;
        this.itemId = itemId;
        this.level = level;
    }

    public void onSuccess() {
        owner.owner.upgradePending = true;
        MainActivity activity = GameManager.getInstance().getMainActivity();
        int price = PayManager.getInstance().querySdk(itemId).price;
        // Same first-time rule as PaidCarResult: with hidden score 0 the price triples once and
        // the score becomes 1.
        if (PlayerInit.getInstance().getHiddenScore() == 0) {
            price *= 3;
            PlayerInit.getInstance().setHiddenScore(1);
            activity.updateMoneyBadge();
        }
        GameManager.spendCurrency(price);
        // Finds the selected car's track config, then its upgrade record. That record object is
        // changed in place by setLevel below.
        TrackConfig config = BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId);
        UpgradeRecord data = PlayerInit.getInstance().findTrackRecord(config);
        // Passes the negated level, for example -3 for level 3. This second call comes after the
        // price was passed.
        GameManager.spendCurrency(-this.level);
        data.setLevel(data.getLevel() + 1);
        // The report label is built from the car name for the record's id.
        String id = String.format("车辆升级：%s", GameUtil.getCarNameByIndex(data.getId()));
        Report.item.onPurchase(id, 1, this.level);
        // Stats are computed from the level just raised, so the report reflects the upgraded car.
        GameSession.sendReport(activity, BikeStats.modifyStats(data.getId(), data.getLevel()));
        GameUtil.refreshCurrencyViews(activity);
        // The page is redrawn after the record changes, so the button and bars show the new level.
        this.owner.owner.updateStrengthButton();
        this.owner.owner.updateAttributeBars();
        BossRegistry.writePlayerData(activity);
        Toast.makeText(activity, "计费成功", Toast.LENGTH_SHORT).show();
    }
}
