/*
 * Runs the two-stage escape success animation. The instance with lightPhase true listens to the
 * title animation: it shows both side lights and chains a lightPhase-false instance onto the left
 * light's animation. When that animation ends, the lights are cleared and hidden, and
 * PoliceTitleHideTask hides the title one second later.
 */
package com.telmevex.car.view2d.game;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.moto11.mtkb.R;

final class PoliceEscapeListener implements Animation.AnimationListener
{

	final PoliceChaseView policeView;
	/**
	 * True for the title stage and false for the light stage.
	 */
	boolean lightPhase;

	public PoliceEscapeListener( PoliceChaseView policeView, boolean b )
	{
		this.policeView = policeView;
		lightPhase = b;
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
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		if ( lightPhase )
		{
			policeView.escapeLightLeft.setVisibility( View.VISIBLE );
			Animation lightAnimation = AnimationUtils.loadAnimation( activity, R.anim.police_escepe_sucess_light_left_anim );
			lightAnimation.setAnimationListener( new PoliceEscapeListener( this.policeView, false ) );
			policeView.escapeLightLeft.startAnimation( lightAnimation );
			policeView.escapeLightRight.setVisibility( View.VISIBLE );
			// Only the left light's animation has a listener, so its end alone triggers the
			// cleanup of both lights.
			policeView.escapeLightRight.setAnimation( AnimationUtils.loadAnimation( activity, R.anim.police_escepe_sucess_light_right_anim ) );
		}
		else
		{
			policeView.escapeLightLeft.clearAnimation();
			policeView.escapeLightLeft.setVisibility( View.INVISIBLE );
			policeView.escapeLightRight.setVisibility( View.INVISIBLE );
			policeView.escapeLightRight.clearAnimation();
			// The 1000 ms delay keeps the title on screen after the lights vanish.
			new Handler().postDelayed( new PoliceTitleHideTask( this ), 1000 );
		}
	}
}
