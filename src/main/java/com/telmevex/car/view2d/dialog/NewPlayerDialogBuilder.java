/*
 * Builds the new-player offer dialog: createDialog makes the dialog, inflates dialog_newplayer
 * into it and wires the cancel and buy buttons. The buy path goes through BuyClickListener2 into
 * purchase, which starts payment 405 with a PayResultHandler that grants the rewards and dismisses
 * the dialog on success. contentView is shared state that bindButtons reads, so initView must set
 * it first.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;

public class NewPlayerDialogBuilder {
	protected View contentView;
	protected Context context;
	
	protected RelativeButton cancelButton;
	protected RelativeButton buyButton;
	
	public NewPlayerDialogBuilder(Context context) {
		this.context = context;
	}	
	
	public NewPlayerDialog createDialog() {
		NewPlayerDialog dialog = new NewPlayerDialog(context);
		initView(dialog);
		return dialog;
	}
		
	protected void initView(Dialog dialog) {
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_newplayer, null);
		dialog.setContentView(contentView);

		bindButtons(dialog);
	}
	
	protected void bindButtons(final Dialog dialog) {
		cancelButton = (RelativeButton)contentView.findViewById(R.id.cancel);
		buyButton = (RelativeButton)contentView.findViewById(R.id.buy);
		
		cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
		buyButton.setOnClickListener(new BuyClickListener2(this, dialog));
	}
	
	protected void purchase(final Dialog dialog) {
		PayResultHandler payResult = new PayResultHandler(this, dialog);
		PayManager.getInstance().payFromContext(context, 405, payResult);
	}
}
