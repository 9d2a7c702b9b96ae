/*
 * Close button of CarTestDriveDialog: calls the dialog's optional closeListener with the clicked
 * view, then dismisses the dialog whether or not a listener was set.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

	final CarTestDriveDialog dialog;

	CancelClickListener2(final CarTestDriveDialog entry) {
		this.dialog = entry;
	}

	@Override
	public void onClick(final View v) {

		if (dialog.closeListener != null) {
			dialog.closeListener.onTriggered(v);
		}

		dialog.dismiss();
	}

}
