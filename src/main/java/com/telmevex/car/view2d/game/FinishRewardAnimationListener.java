/*
 * Drives the finish screen's chain of animations. Each view's animation ends here, which adds an
 * extra effect for the title or a star. It then advances the shared endCountNum on RaceFinishView
 * and starts the next view's animation with a fresh listener of this class. Views for which
 * handleStarView returns true are skipped. Once the index reaches 11, it starts the item drop,
 * shows extra gold when complted is set, rolls the gold counter in 30 delayed steps and finally
 * posts FinishAnimationEndRunnable.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

/**
 * 为结算菜单设置动画
 */
final class FinishRewardAnimationListener implements Animation.AnimationListener {
    final RaceFinishView raceScreen;
    private View sourceView;

    /**
     * 构造
     *
     * @param rfv
     * @param view
     *            需要播放动画的 View
     */
    public FinishRewardAnimationListener(RaceFinishView rfv, View view) {
        raceScreen = rfv;
        sourceView = view;
    }

    public void onAnimationEnd(Animation arg0) {
        RaceActivity mainActivity = GameManager.getInstance().getRaceActivity();
        int viewId = sourceView.getId();

        // The end of the title's animation reveals the highlight layer stacked on it.
        if (sourceView.getId() == R.id.finish_win_title) {
            // 当标题播放动画完成之后，在标题吓一个高一层次的纹理（高光）
            View finishWinBreakgroundLight = raceScreen.rootView
                    .findViewById(R.id.finish_win_breakground_light);
            finishWinBreakgroundLight.setVisibility(View.VISIBLE);
        }

        // 当播放完每个星星的动画之后，播放一个星星燃烧的动画
        if (viewId == R.id.finish_star_01 || viewId == R.id.finish_star_02
                || viewId == R.id.finish_star_03) {
            // Stars get a second, burning animation on the same view. It has no listener, so it
            // does not advance the chain.
            Animation starFire = AnimationUtils.loadAnimation(mainActivity,
                    R.anim.finish_star_fire_anim);
            sourceView.startAnimation(starFire);
            SoundPlayer.getInstance().playSoundOnce(R.raw.voice_win_star);
        }

        // 播放下一个动画
        ++raceScreen.endCountNum;
        // endCountNum lives on the shared RaceFinishView, so every listener instance moves the
        // same counter. Indexes below 11 continue the chain, and reaching 11 ends it.
        if (raceScreen.endCountNum < 11) {
            // The index is advanced past every view for which handleStarView returns true, before
            // any animation is loaded for it.
            while (raceScreen.handleStarView(
                    raceScreen.allViews[raceScreen.endCountNum],
                    raceScreen.endCountNum) == true)
                ++raceScreen.endCountNum;

            Animation animation = AnimationUtils.loadAnimation(
                    mainActivity,
                    raceScreen.finishAnims[raceScreen.endCountNum]);
            // The new listener is bound to the next view, so the end of that view's animation
            // re-enters this method and continues the chain.
            animation
                    .setAnimationListener(new FinishRewardAnimationListener(
                            raceScreen,
                            raceScreen.allViews[raceScreen.endCountNum]));
            raceScreen.allViews[raceScreen.endCountNum]
                    .startAnimation(animation);
        } else {
            raceScreen.playItemDropAnim();

            // 额外奖励的金币
            final ImageView extraGold = (ImageView) raceScreen.rootView
                    .findViewById(R.id.extra_gold);
            if (raceScreen.complted == true) {
                extraGold.setVisibility(View.VISIBLE);
                final Animation animation = AnimationUtils.loadAnimation(mainActivity, R.anim.alpha_full_star);
                extraGold.startAnimation(animation);
            }
            // The counter rolls in 30 steps posted 50 ms apart, so the last update lands at 1450
            // ms. For example, a total of 300 shows 10, 20, up to 300.
            final int animTime = 2000;
            final int step = 30;
            raceScreen.goldNumText.setVisibility(View.VISIBLE);
            SoundPlayer.getInstance().playSoundOnce(R.raw.voice_win_gold);
            int delay = 0;
            for (int i = 0; i < step; ++i) {
                // This uses float division followed by truncation. The last step has a factor of
                // exactly 1, so the text ends on the full sum of gold, bonusGold and
                // extraGoldNumber.
                final int goldDelta = (int) ((raceScreen.gold + raceScreen.bonusGold + raceScreen.extraGoldNumber)
                        * (float) ((i + 1) / (step + 0f)));
                final Runnable run = new ScoreTextUpdater(this, raceScreen, goldDelta);
                Engine.mainHandler.postDelayed(run, delay);
                delay += 50;
            }
            // 金币数字滚动结束后执行

            final Runnable run = new FinishAnimationEndRunnable(this, extraGold);
            // After the loop, delay is 1500, so this runs 3500 ms after posting, which is 2050 ms
            // after the final counter update.
            Engine.mainHandler.postDelayed(run, animTime + delay);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
