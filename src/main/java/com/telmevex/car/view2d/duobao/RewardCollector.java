/*
 * Payment callback for the duobao page. On success it takes the flags value from querySdk(330),
 * passes it to GameManager.spendCurrency, refreshes the currency views, writes player data and
 * shows a toast. It then spins the page if the player's health value has reached the threshold
 * given at construction.
 */
package com.telmevex.car.view2d.duobao;

import android.content.Context;
import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.thirdparty.pay.PayResultInfo;
import com.telmevex.woo3d.audio.SoundPlayer;

class RewardCollector extends PayResult {
    final DuobaoPage game;
    private final int threshold;

    RewardCollector(DuobaoPage game, int threshold) {
        this.game = game;
        this.threshold = threshold;
    }


    @Override
    public void onSuccess() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        int reward = PayManager.getInstance().querySdk(330).flags;
        // Only while the hidden score is still 0 is the amount tripled, and the score is then set
        // to 1, so later successes use the plain amount; for example, 100 becomes 300 once.
        if (PlayerInit.getInstance().getHiddenScore() == 0) {
            reward *= 3;
            PlayerInit.getInstance().setHiddenScore(1);
            activity.updateMoneyBadge();
        }
        GameManager.spendCurrency(reward);
        GameUtil.refreshCurrencyViews(activity);
        BossRegistry.writePlayerData(activity);
        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        if (threshold <= PlayerInit.getInstance().getHealthValue()) {
            game.spin();
        }
    }

    // 支付失败：停止转动音效，可以再次抽奖或返回
    @Override
    public void handleResult(Context context, PayResultInfo info) {
        // Base handling runs first; then the page is re-enabled so another spin can start.
        super.handleResult(context, info);
        SoundPlayer.getInstance().stopSound(R.raw.voice_duobao_running);
        game.canSpin = true;
    }
}
