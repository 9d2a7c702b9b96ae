/*
 * When the tip animation ends, waits one second through TipEndTask, then shows the owner's finish
 * dialog or, if there is none, plays the win transition. Without an engine main handler, the same
 * choice is made at once.
 */
package com.telmevex.car.view2d.game;

import android.view.animation.Animation;

import com.telmevex.woo3d.util.Engine;

class TipEndListener implements Animation.AnimationListener
{
	final RaceFinishView owner;

	TipEndListener( RaceFinishView finishView )
	{
		owner = finishView;
	}

	@Override
	public void onAnimationStart( Animation animation )
	{
	}

	@Override
	public void onAnimationRepeat( Animation animation )
	{
	}

	@Override
	public void onAnimationEnd( Animation animation )
	{
		if ( Engine.mainHandler != null )
		{
			Engine.mainHandler.postDelayed( new TipEndTask( this ), 1000 );
		}
		else
		{
			if ( owner.finishDialog != null )
			{
				owner.finishDialog.show();
			}
			else
			{
				owner.playWinTransition();
			}
		}
	}
}
