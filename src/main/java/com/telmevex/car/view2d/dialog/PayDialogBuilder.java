/*
 * Builds a pay prompt: create makes a CallbackDialog that holds the DialogCallback, inflates
 * mydialogpay into it and binds the message, close and ok buttons. The message is assembled from
 * cost and coins. The first-pay panel is hidden unless showFirstPay is true. Close and ok clicks
 * go to CloseClickListener and OkClickListener, each of which receives this builder and the
 * dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmevex.gui.customview.ImageButton2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;

public class PayDialogBuilder {

	protected Context context;
	protected View contentView;
	protected DialogCallback callback;
	int cost = -1;
	int coins = -1;
	protected boolean showFirstPay;
	
	public PayDialogBuilder(Context context, int cost, int coins, boolean showFirstPay, DialogCallback callback) {
		this.context = context;
		this.cost = cost;
		this.coins = coins;
		this.callback = callback;
		this.showFirstPay = showFirstPay;
	}
	
	public CallbackDialog create() {
		CallbackDialog dialog = new CallbackDialog(context, callback);
		initView(dialog);
		return dialog;
	}
	
	protected void initView(Dialog dialog) {
		contentView = LayoutInflater.from(context).inflate(R.layout.mydialogpay, null);
		dialog.setContentView(contentView);
		// cost and coins are concatenated as plain decimal integers; for example, cost 6 and coins
		// 600 put 6 and 600 into the prompt.
		bindViews(dialog, "当前金币不足，是否花费" + cost + "元购买" + coins + "金币?");
	}
	
	protected void bindViews(final Dialog dialog, final String message) {
		TextView2 dialogText = (TextView2)contentView.findViewById(R.id.dialog_text);
		dialogText.setText(message);

		ImageButton2 closeBtn = (ImageButton2)contentView.findViewById(R.id.button_close);
		closeBtn.setOnClickListener(new CloseClickListener(this, dialog));
		
		RelativeButton okBtn = (RelativeButton)contentView.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OkClickListener(this, dialog));
		
		View firstPayView = contentView.findViewById(R.id.first_pay);
		if (!showFirstPay)
			firstPayView.setVisibility(View.GONE);
	}
}
