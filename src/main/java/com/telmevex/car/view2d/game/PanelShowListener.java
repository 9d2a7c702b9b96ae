/*
 * When the owner's panel animation ends, shows the owner's dialog if one exists. It then reveals
 * the chained target view and starts its animation, so the two animations play one after the
 * other.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class PanelShowListener implements Animation.AnimationListener
{
	final RaceFinishView owner;
	private final View target;
	private final Animation animation;

	PanelShowListener( RaceFinishView racePageView, View target, Animation animation )
	{
		owner = racePageView;
		this.target = target;
		this.animation = animation;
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
		if ( owner.dialog != null )
		{
			owner.dialog.show();
		}

		// Either constructor argument may be null, and then only the dialog step runs.
		if ( target != null && this.animation != null )
		{
			target.setVisibility( View.VISIBLE );
			target.startAnimation( this.animation );
		}
	}
}
