package com.telmevex.car.view2d.dialog;

import android.view.View;

/**
 * Class which responses to the click on confirm button.
 */
class ConfirmClickListener implements View.OnClickListener
{

	final ShareDialog dialog;

	ConfirmClickListener(final ShareDialog shareDialog)
	{

		dialog = shareDialog;
	}

	@Override
	public void onClick(View v)
	{

		dialog.showWxShareDialog(dialog.getContext(), true);
		dialog.dismiss();

	}
}
