/*
 * Base for dialogs using the mydialog style or a given theme: each constructor makes the dialog
 * non-cancelable and not closed by outside touches, then lets the subclass set its content.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.telmevex.moto11.mtkb.R;

public abstract class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		super(context, R.style.mydialog);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Called from the constructor, so subclass field initializers and constructor bodies have
		// not yet run; inflateContent must not rely on them.
		inflateContent((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE));


	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		inflateContent((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE));

	}

	protected abstract void inflateContent(LayoutInflater inflater);

}
