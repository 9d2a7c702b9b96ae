/*
 * Abstract hooks a guide dialog's owner implements to react to confirm or cancel.
 */
package com.telmevex.car.view2d.dialog;

public abstract class GuideCallback {
	public abstract void onConfirm();
	public abstract void onCancel();
}
