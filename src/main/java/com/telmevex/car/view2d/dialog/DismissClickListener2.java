/*
 * Click handler for a share dialog: it calls showWxShareDialog with the dialog's context and
 * false, then dismisses the share dialog itself.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
	final ShareDialog shareDialog;

	DismissClickListener2(ShareDialog sharedialog) {
		super();
		shareDialog = sharedialog;
	}

	@Override
	public void onClick(View view) {
		shareDialog.showWxShareDialog(shareDialog.getContext(), false);
		shareDialog.dismiss();
	}
}
