/*
 * Handles the Redeem button. Unless a request is already in flight, it enforces a limit of 3
 * failed tries per 30 minutes, then checks the code length and starts an ExchangeTask. The dialog
 * stays open for another attempt.
 */
package com.telmevex.car.redeem;

import android.content.DialogInterface;
import android.widget.EditText;

class RedeemClickListener implements DialogInterface.OnClickListener {
	final RedeemDialog owner;
	private final EditText input;
	
	RedeemClickListener(RedeemDialog owner, EditText et) {
		this.owner = owner;
		this.input = et;
	}

	public void onClick(DialogInterface dialog, int which) {
		boolean ok = false;
		if (!owner.requesting) {
			if (owner.getTryTimes() < 3) {
				ok = true;
			} else {
				long lastTryTimeMillis = owner.getLastTryTime();
				long currentTimeMillis = System.currentTimeMillis();
				
				// A stored -1 means no lock start has been recorded yet, so the lock window starts
				// at this click.
				if (lastTryTimeMillis < 0) {
					//count from now
					lastTryTimeMillis = System.currentTimeMillis();
					owner.saveLastTryTime(lastTryTimeMillis);
				}
				
				// 30*60*1000 = 1,800,000 ms. Once that has passed, both stored values reset and
				// this attempt goes ahead; before then the dialog is allowed to close and a new
				// one may be opened later.
				if (currentTimeMillis - lastTryTimeMillis > 30 * 60 * 1000) { // 30分钟
					ok = true;
					
					owner.saveTryTimes(0);
					owner.saveLastTryTime(-1);
				} else {
					owner.showToast("连续输入错误3次, 30分钟后再试!");
					owner.setDialogShowing(dialog, true);
					owner.dialogShowing = false;
				}
			}
			
		}
		
		if (ok) {
			// Marking the dialog as not showing makes the button's automatic dismiss do nothing,
			// so the box stays open for an error message or a retry.
			owner.setDialogShowing(dialog, false);
			
			String code = this.input.getText().toString();
			// Only the length is checked here; a code of any other length counts as a failed try
			// without contacting the server.
			if (code.length() != 8) {
				owner.showToast("兑换码无效, 请重新输入兑换码.");
				
				owner.incrementTryTimes();
			} else {
				owner.redeemCode = code;
				new ExchangeTask(owner).execute(new String[] {owner.packageName, owner.versionName, code});
			}
		}
	}

}
