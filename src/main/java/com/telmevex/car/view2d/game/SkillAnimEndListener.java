/*
 * Attached to the skill light animation by SkillView.playSkill; when that animation ends, it hides
 * the light layout and the whole skill layout, closing the skill display.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class SkillAnimEndListener implements Animation.AnimationListener
{

	final SkillView skillView;

	SkillAnimEndListener( SkillView sView )
	{
		skillView = sView;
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
		// Each layout is hidden only if it is currently visible, since either may already be gone.
		if ( skillView.skillLightLayout.getVisibility() == View.VISIBLE )
		{
			skillView.skillLightLayout.setVisibility( View.GONE );
		}

		if ( skillView.skillLayout.getVisibility() == View.VISIBLE )
		{
			skillView.skillLayout.setVisibility( View.GONE );
		}
	}
}
