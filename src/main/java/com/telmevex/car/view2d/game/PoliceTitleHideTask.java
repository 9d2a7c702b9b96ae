/*
 * Last step of the escape chain: one second after the lights finish, it hides the escape title and
 * clears its animation, reaching the view through the listener that scheduled it.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class PoliceTitleHideTask implements Runnable
{
	final PoliceEscapeListener escapeListener;

	PoliceTitleHideTask( PoliceEscapeListener listener )
	{
		escapeListener = listener;
	}

	@Override
	public void run()
	{
		escapeListener.policeView.escapeTitle.setVisibility( View.INVISIBLE );
		escapeListener.policeView.escapeTitle.clearAnimation();
	}
}
