/*
 * Pair of actions a dialog runs when the user confirms or cancels; subclasses supply both.
 */
package com.telmevex.car.view2d.dialog;

public abstract class DialogCallback {
	
	public abstract void onOk();
	public abstract void onCancel();
}
