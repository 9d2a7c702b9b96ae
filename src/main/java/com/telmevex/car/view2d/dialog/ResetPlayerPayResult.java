/*
 * Payment callback for the revive purchase: on success it sets the revive flag on the player car's
 * BossFightPlayerComponent to true and dismisses the dialog reached through the parent listener.
 */
package com.telmevex.car.view2d.dialog;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.bossfight.BossFightPlayerComponent;
import com.telmevex.thirdparty.pay.PayResult;
import com.telmevex.woo3d.entity.Component.ComponentType;

class ResetPlayerPayResult extends PayResult
{
	/**
	 * Gives access to the dialog to close once payment succeeds.
	 */
	final ResetPlayerSureClickListener parent;

	ResetPlayerPayResult(final ResetPlayerSureClickListener parent)
	{
		super();
		this.parent = parent;
	}

	@Override
	public void onSuccess()
	{
		BossFightPlayerComponent fightPlayerComponent=(BossFightPlayerComponent) GameManager.getInstance().getPlayManager().getRaceData().playerCar.getComponentByType(ComponentType.AI);
		fightPlayerComponent.setResetPlayerofBoss(true);
		parent.dialog.dismiss();
	}
}
