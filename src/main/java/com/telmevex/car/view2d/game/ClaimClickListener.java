/*
 * Handles the reward claim on the race finish screen. Only the first click counts, and only while
 * no share dialog is showing: it marks the owner's reward as claimed and disables the claim and
 * share buttons. It then either starts the owner's reward countdown when stars were earned, or
 * posts a message to the engine's main handler chosen from the player's selected index and whether
 * the selected character is owned.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

class ClaimClickListener implements View.OnClickListener
{
	final RaceFinishView owner;

	ClaimClickListener( RaceFinishView finishView )
	{
		owner = finishView;
	}

	@Override
	public void onClick( View v )
	{
		// The rewardClaimed flag turns repeat clicks into no-ops, and clicks are also ignored
		// while the share dialog is open.
		if ( !owner.rewardClaimed && ( owner.shareDialog == null || !owner.shareDialog.isShowing() ) )
		{
			owner.rewardClaimed = true;
			GameManager.getInstance().getRaceActivity();
			SoundPlayer.getInstance().playSoundOnce( R.raw.voice_btn_click );
			v.setClickable( false );
			owner.rootView.findViewById( R.id.reward_all_take ).setClickable( false );
			owner.rootView.findViewById( R.id.reward_wx_share ).setClickable( false );

			// The checks run in order, so any positive star count wins over every selection check
			// below.
			if ( owner.star > 0 )
			{
				owner.startRewardCountdown();
			}
			else if ( PlayerInit.getInstance().selectedIndex == 201 )
			{
				// Indices 201 and 240 are both reset to 7 before posting the same message 3405
				// used as the final fallback.
				PlayerInit.getInstance().selectedIndex = 7;
				Engine.mainHandler.sendEmptyMessage( 3405 );
			}
			else if ( PlayerInit.getInstance().selectedIndex == 240 )
			{
				PlayerInit.getInstance().selectedIndex = 7;
				Engine.mainHandler.sendEmptyMessage( 3405 );
			}
			else if ( GameUtil.isItemOwned( PlayerInit.getInstance().selectedCharacterId ) )
			{
				Engine.mainHandler.sendEmptyMessage( 3403 );
			}
			else
			{
				Engine.mainHandler.sendEmptyMessage( 3405 );
			}
		}
	}
}
