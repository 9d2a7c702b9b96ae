/*
 * Runs the dialog's countdown: each tick writes the remaining time, formatted by formatTime, into
 * the dialog's time text. On expiry it zeroes the counters through resetGameTimers and dismisses
 * the dialog.
 */
package com.telmevex.car.randomenemies;

import android.os.CountDownTimer;

public class RandomEnemiesTimer extends CountDownTimer
{
	final RandomEnemiesDialog mDialog;
	
	public RandomEnemiesTimer(RandomEnemiesDialog RandomEnemiesDialog, long millisInFuture,
			long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		mDialog = RandomEnemiesDialog;
	}
	
	@Override
	public void onFinish()
	{
		// 金币置零,阶段数置零
		mDialog.resetGameTimers();
		mDialog.dismiss();
	}
	
	@Override
	public void onTick(long millisUntilFinished)
	{
		mDialog.mTimeText.setText(mDialog.formatTime(millisUntilFinished));
	}
	
}
