/*
 * Decline button of ResetPlayerDialog: plays the click sound, sets the revive flag of the player's
 * boss-fight component to false, and closes the dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.bossfight.BossFightPlayerComponent;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * 放弃复活
 */
 class ResetPlayerCancelClickListener  implements View.OnClickListener
{
	final ResetPlayerDialog dialog;

	ResetPlayerCancelClickListener(final ResetPlayerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		// The player car's AI component must be a BossFightPlayerComponent, or this cast throws
		// ClassCastException.
		BossFightPlayerComponent fightPlayerComponent=(BossFightPlayerComponent) GameManager.getInstance().getPlayManager().getRaceData().playerCar.getComponentByType(ComponentType.AI);
		fightPlayerComponent.setResetPlayerofBoss(false);
		dialog.dismiss();
	}
}
