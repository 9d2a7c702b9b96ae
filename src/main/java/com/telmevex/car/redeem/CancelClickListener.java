/*
 * Handles the Cancel button. Marking the dialog as showing lets the button's automatic dismiss
 * close it, and clearing dialogShowing lets showRedeemDialog open a new one.
 */
package com.telmevex.car.redeem;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final RedeemDialog owner;
	
	CancelClickListener(RedeemDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.setDialogShowing(dialog, true);
		owner.dialogShowing = false;
	}

}
