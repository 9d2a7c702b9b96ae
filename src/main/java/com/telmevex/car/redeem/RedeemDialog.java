/*
 * Drives the in-game prize redemption dialog and the failed-try counter behind it.
 * showRedeemDialog builds an alert with a letters-and-digits text box. RedeemClickListener checks
 * the input and starts an ExchangeTask, which calls handleResult with the server reply. The try
 * count and lock start time live in the "tries" preferences, so the limit survives restarts.
 * setDialogShowing flips the alert's mShowing field to control whether a button click closes it.
 */
package com.telmevex.car.redeem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.moto11.mtkb.R;

import java.lang.reflect.Field;

public class RedeemDialog {
	
	protected AlertDialog redeemDialog;
	
	protected AlertDialog progressDialog;
	
	/**
	 * True from ExchangeTask.onPreExecute until its result is handled; RedeemClickListener ignores
	 * clicks meanwhile.
	 */
	protected boolean requesting = false;
	
	/**
	 * Stops showRedeemDialog from opening a second dialog. It is cleared on cancel, when the try
	 * lock blocks, and on success.
	 */
	boolean dialogShowing;
	
	private final int codeLength = 8;
	
	String packageName = null;
	
	String versionName = null;
	
	/**
	 * Set just before the exchange starts and read later by CheckUsageRunnable for the usage
	 * report.
	 */
	String redeemCode = null;
	
	public RedeemDialog() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
		packageName = activity.getPackageName();
		
        try {
        	// Appending "" turns a null versionName into the text "null". A missing package
        	// becomes an unchecked RuntimeException thrown from the constructor.
        	versionName = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).versionName + "";
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("版本号未获取到:" + e.getMessage());
		}
	}
	
	void saveTryTimes(int times) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		SharedPreferences share = activity.getSharedPreferences("tries", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor localEditor = share.edit();
		localEditor.putInt("TryTimes", times);
		
		// commit() writes synchronously, so the next getTryTimes call sees the new value.
		localEditor.commit();
		
		
	}
	
	void saveLastTryTime(long time) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		SharedPreferences share = activity.getSharedPreferences("tries", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor localEditor = share.edit();
		localEditor.putLong("LastTryTime", time);
		
		localEditor.commit();
	}
	
	final void setDialogShowing(DialogInterface dialog, boolean value) {
		// Looks one class up from the dialog's runtime class, which is Dialog for an AlertDialog,
		// and sets its private mShowing flag there. If that class lacks the field, the exception
		// is only printed and the flag is left unchanged.
		try {
		    Field field = dialog.getClass()
		           .getSuperclass().getDeclaredField(
		            "mShowing");
		    field.setAccessible(true);
		    // 通过反射设置mShowing变量
		    field.set(dialog, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	final long getLastTryTime() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		SharedPreferences share = activity.getSharedPreferences("tries", Context.MODE_PRIVATE);
		// Returns -1 when no lock start has been stored.
		return share.getLong("LastTryTime", -1L);
	}
	
	final void showToast(String msg) {
		Toast.makeText(GameManager.getInstance().getMainActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	
	final int getTryTimes() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		SharedPreferences share = activity.getSharedPreferences("tries", Context.MODE_PRIVATE);
		return share.getInt("TryTimes", 0);
	}
	
	final void incrementTryTimes() {
		// For example, a stored 2 becomes 3, and the next Redeem click then goes to the timed lock
		// check.
		int times = getTryTimes();
		saveTryTimes(++times);
	}
	
	public void showRedeemDialog() {
		if (dialogShowing)
			return;
		
		// Set before the dialog is built, so a second call arriving meanwhile returns at once.
		dialogShowing = true;
		
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
		final EditText input = new EditText(activity);
		input.setSingleLine();//输入不能超过1行
		
		input.setKeyListener(new AlphaNumKeyListener(this));
		
		redeemDialog = new AlertDialog.Builder(activity).setTitle("奖品兑换")
		.setMessage("请输入您获得的" + activity.getResources().getString(R.string.app_name) + "游戏兑换码, 兑换奖品")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(input)
		.setPositiveButton("兑换", new RedeemClickListener(this, input))
		.setNegativeButton("取消", new CancelClickListener(this)).create();
		redeemDialog.setCanceledOnTouchOutside(false);
		// Neither the back key nor a touch outside can close it, so only the two buttons end the
		// dialog.
		redeemDialog.setCancelable(false);
		redeemDialog.show();
	}
	
	public void handleResult(String result) {
		
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
		// Only "-2" counts as a failed try; network errors, used codes and expired codes leave the
		// count alone. After any error the dialog stays open for another code.
		if (result == null) {
			//network error
			showToast("网络异常, 请稍候再试");
		} else if (result.equals("-2")) {
			//兑换码不存在
			showToast("兑换码不存在, 请重新输入!");
			incrementTryTimes();
		}  else if (result.equals("-3")) {
			//已经兑换过了
			showToast("兑换码已经兑换过了, 请重新输入!");
		}  else if (result.equals("-4")) {
			//已过期
			showToast("兑换码已过期");
		} else if (result.equals("-1")) {
			//网络异常
			showToast("网络异常, 请稍候再试");
		} else {
			//兑换成功
			setDialogShowing(redeemDialog, true);
			// Setting mShowing back to true just before this lets dismiss() close the dialog that
			// the Redeem click had marked as not showing.
			redeemDialog.dismiss();
			
			RewardDialog.showRewardDialog(activity, result);
			
			// Success resets the try count. The usage report then runs on a separate thread
			// because it waits on the network.
			saveTryTimes(0);
			
			dialogShowing = false;
			
			new Thread(new CheckUsageRunnable(this)).start();
		}
	}
	
}
