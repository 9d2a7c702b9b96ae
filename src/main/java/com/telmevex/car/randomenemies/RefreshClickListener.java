/*
 * Handles clicks on the refresh button: it plays the click sound, then calls refresh on the
 * dialog, which checks the player's gold itself and shows a toast when there is too little.
 */
package com.telmevex.car.randomenemies;

import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class RefreshClickListener implements View.OnClickListener
{
	final RandomEnemiesDialog mDialog;
	
	RefreshClickListener(RandomEnemiesDialog randomEnemiesDialog)
	{
		mDialog = randomEnemiesDialog;
		
	}
	
	@Override
	public void onClick(View view)
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		
		mDialog.refresh();
	}

	
}
