/*
 * When the preceding animation ends, makes the tip text layout in the owner's root view visible
 * and starts on it the tip animation given at construction, so the tip follows the earlier
 * animation.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

import com.telmevex.moto11.mtkb.R;

class TipTextListener implements Animation.AnimationListener
{
	final RaceFinishView owner;
	private final Animation tipAnimation;

	TipTextListener( RaceFinishView finishView, Animation animation )
	{
		owner = finishView;
		tipAnimation = animation;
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
		View v = owner.rootView.findViewById( R.id.text_tip_layout );
		v.setVisibility( View.VISIBLE );

		if ( v != null && tipAnimation != null )
		{
			v.startAnimation( tipAnimation );
		}
	}
}
