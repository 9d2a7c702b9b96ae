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
		if ( listener.owner.nextDialog != null )
		{
			listener.owner.nextDialog.show();
		}
		else
		{
			listener.owner.playWinTransition();
		}
	}
}
