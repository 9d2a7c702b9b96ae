package com.telmevex.car.view2d.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockBackKeyListener implements DialogInterface.OnKeyListener
{
	final BlockingDialog dialog;

	BlockBackKeyListener(final BlockingDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event)
	{
		// 84 is the search key; consume it so it does not reach the dialog
		return keyCode == 84;
	}
}
