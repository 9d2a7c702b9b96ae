/*
 * Opens the prize-list dialog for a tapped gift image, building its rows from LuckPage's prize
 * table for the id stored in the view's tag.
 */
package com.telmevex.car.view2d.luck;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class PrizeListClickListener implements View.OnClickListener {
	final LuckPage owner;

	PrizeListClickListener(LuckPage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int id = Integer.parseInt(v.getTag().toString());

		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);

		owner.showPrizeDialog(LuckPage.buildPrizeList(LuckPage.getPrizeList(id)), id);
	}
}
