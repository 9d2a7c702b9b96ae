/*
 * Click handler that dismisses the ShareDialog it was built with.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {

	final ShareDialog dialog;

	DismissClickListener3(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
