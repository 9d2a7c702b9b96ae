/*
 * Builds blocking loading dialogs around a single layout view that the constructor inflates once.
 * Each createDialog call resets that view's progress bar to 0 of 100 and installs it as the dialog
 * content.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.telmevex.car.view2d.util.ProgressBarView;
import com.telmevex.moto11.mtkb.R;

public class LoadingDialogHelper
{
	public View view;
	private Activity activity;

	public LoadingDialogHelper(final Activity activity)
	{
		this.activity = activity;
		LayoutInflater mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout root must be a RelativeLayout, or this cast throws.
		view = (RelativeLayout) mInflater.inflate(
				R.layout.loading, null);
	}

	private void bindView(Dialog dialog)
	{
		ProgressBarView progressView = (ProgressBarView) view
				.findViewById(R.id.progressBarView);
		progressView.setMaxValue(100);
		progressView.setProgress(0);
		dialog.setContentView(view);
	}

	public BlockingDialog createDialog()
	{
		// All dialogs made here share this one view, which getView also exposes.
		BlockingDialog dialog = new BlockingDialog(activity, R.style.loding);
		bindView(dialog);
		return dialog;
	}
	
	public View getView()
	{
		return view;
	}
}
