/*
 * Delayed step posted by TipEndListener: it shows the owner's finish dialog if present and
 * otherwise starts the win transition, reaching the owner through the listener.
 */
package com.telmevex.car.view2d.game;

class TipEndTask implements Runnable
{
	final TipEndListener listener;

	TipEndTask( TipEndListener parent )
	{
		listener = parent;
	}

	@Override
	public void run()
	{
		if ( listener.owner.finishDialog != null )
		{
			listener.owner.finishDialog.show();
		}
		else
		{
			listener.owner.playWinTransition();
		}
	}
}
