/*
 * Posted by PoliceChaseView.startBreakground with a 1200 ms delay; it stops and hides both
 * flashing breakground images and the police text, ending the appear effect.
 */
package com.telmevex.car.view2d.game;

import android.widget.ImageView;

class PoliceHideTask implements Runnable
{
	final PoliceChaseView policeView;

	PoliceHideTask( PoliceChaseView parent )
	{
		policeView = parent;
	}

	@Override
	public void run()
	{
		for ( int i = 0; i < 2; i++ )
		{
			policeView.breakgroundImages[i].clearAnimation();
			policeView.breakgroundImages[i].setVisibility( ImageView.INVISIBLE );
		}

		policeView.policeShowText.setVisibility( ImageView.INVISIBLE );
	}
}
