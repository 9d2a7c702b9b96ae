/*
 * Routes GiftCarDialogBuilder's onShow, which PayCallback calls after a successful payment, to the
 * originating GiftDialogBuilder's onPurchased hook.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;

class GiftDialogImpl extends GiftCarDialogBuilder {
	
	GiftDialogImpl(GiftDialogBuilder gdb, Context context, int type) {
		super(context, type);
		builder = gdb;
	}
	
	@Override
	public void onShow() {
		builder.onPurchased();
	}

	final GiftDialogBuilder builder;
}
