/*
 * Payment callback for the extra-time purchase: on success it marks the game paused and inited,
 * posts message 3401 to the main handler, and closes the dialog through the listener that created
 * it.
 */
package com.telmevex.car.view2d.dialog;

import com.telmevex.car.main.GameManager;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.woo3d.util.Engine;

class AddTimePayResult extends PayResult
{
	final AddTimeSureClickListener parent;

	AddTimePayResult(final AddTimeSureClickListener parent)
	{
		super();
		this.parent = parent;
	}

	@Override
	public void onSuccess()
	{
		GameManager.getInstance().setPaused(true);
		GameManager.getInstance().setInited(true);
		Engine.mainHandler.sendEmptyMessage(3401);
		parent.dialog.dismiss();
	}
}
