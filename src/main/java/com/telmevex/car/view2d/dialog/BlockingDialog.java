/*
 * Dialog that cannot be cancelled and routes its key events to a BlockBackKeyListener bound to
 * itself.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;

public class BlockingDialog extends Dialog
{
	public BlockingDialog(final Context context, final int theme)
	{
		super(context, theme);

		setCancelable(false);
		setOnKeyListener(new BlockBackKeyListener(this));
	}
}
