/*
 * Variant of BaseDialog with the mydialog2 style: it is non-cancelable and not closed by outside
 * touches. Its content comes from the subclass's inflateContent, which the constructor calls
 * before the subclass constructor body runs.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.telmevex.moto11.mtkb.R;

public abstract class SecondaryBaseDialog extends Dialog {
	public SecondaryBaseDialog(Context context) {
		super(context, R.style.mydialog2);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		inflateContent((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE));

	}

	protected abstract void inflateContent(LayoutInflater inflater);

}
