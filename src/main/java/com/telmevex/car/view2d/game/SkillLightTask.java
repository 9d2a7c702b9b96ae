/*
 * Posted by SkillView.playSkill 300 ms after the skill name animation starts. It shows the light
 * layout if needed and starts the light animation, whose end SkillAnimEndListener handles.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class SkillLightTask implements Runnable
{
	final SkillView skillView;

	SkillLightTask( SkillView view )
	{
		skillView = view;
	}

	@Override
	public void run()
	{
		if ( skillView.skillLightLayout.getVisibility() != View.VISIBLE )
		{
			skillView.skillLightLayout.setVisibility( View.VISIBLE );
		}

		skillView.skillLightImage.startAnimation( skillView.lightAnimation );
	}
}
