/*
 * Button handler for ShareDialog that closes whichever dialog interface delivered the click,
 * ignoring which button was pressed.
 */
package com.telmevex.car.view2d.dialog;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final ShareDialog dialog;

	DialogDismissListener(final ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public void onClick(final DialogInterface d, final int which) {
		d.dismiss();
	}
}
