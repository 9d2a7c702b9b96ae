/*
 * Confirm button of CarTestDriveDialog: calls the dialog's optional okListener with the clicked
 * view, then dismisses the dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class OkClickListener2 implements View.OnClickListener {

	final CarTestDriveDialog dialog;

	OkClickListener2(final CarTestDriveDialog entry) {
		this.dialog = entry;
	}

	@Override
	public void onClick(final View v) {

		if (dialog.okListener != null) {
			dialog.okListener.onTriggered(v);
		}

		dialog.dismiss();
	}

}
