/*
 * End listener for the target tip animation set up in SkillView.showGameTarget; it hides the
 * target layout, and the image inside it goes with it.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class TargetHideListener implements Animation.AnimationListener
{
	final SkillView skillView;

	TargetHideListener( SkillView view )
	{
		skillView = view;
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
		skillView.gameTarget.setVisibility( View.GONE );
	}
}
