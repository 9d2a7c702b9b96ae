/*
 * Android CountDownTimer for the page. Each tick stores the remaining milliseconds in
 * game.lastSpinTime and, if timeText exists, shows them formatted; on finish it shows zero and
 * calls refreshRound.
 */
package com.telmevex.car.view2d.duobao;

import android.os.CountDownTimer;

class RoundTimer extends CountDownTimer {
    final DuobaoPage game;

    public RoundTimer(DuobaoPage game, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.game = game;
    }

    @Override
    public void onFinish() {
        if (game.timeText != null) {
            game.timeText.setText(game.formatTime(0) + "");
        }
        game.refreshRound();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        game.lastSpinTime = millisUntilFinished;
        if (game.timeText != null) {
            game.timeText.setText(game.formatTime(millisUntilFinished) + "");
        }
    }
}
