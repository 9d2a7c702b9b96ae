/*
 * When the owner's preceding animation ends, reveals and animates the chained target view. If the
 * race activity is available, it also shakes the owner's whole root view with the win shake
 * animation, so the target's entrance lands together with a screen shake.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.moto11.mtkb.R;

class ShakeBgListener implements Animation.AnimationListener
{
	final RaceFinishView owner;
	private final View target;
	private final Animation animation;

	ShakeBgListener( RaceFinishView finishView, View target, Animation animation )
	{
		owner = finishView;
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
		// With a null target or animation, neither the reveal nor the shake happens.
		if ( target != null && this.animation != null )
		{
			target.setVisibility( View.VISIBLE );
			target.startAnimation( this.animation );

			RaceActivity activity = GameManager.getInstance().getRaceActivity();
			// The activity is only the context for loading the shake animation; without one the
			// target still animates but nothing shakes.
			if ( activity != null )
			{
				Animation shakeAnimation = AnimationUtils.loadAnimation( activity, R.anim.finish_win_shake_breakground );
				owner.rootView.startAnimation( shakeAnimation );
			}
		}
	}
}
