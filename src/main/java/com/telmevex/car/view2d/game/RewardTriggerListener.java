/*
 * Engine trigger on the finish screen. When fired, it increments the player's sortOrder, saves
 * player data through BossRegistry using the race activity, and posts message 3418 to the main
 * handler. The constructor data goes to the Trigger base, and onTriggered ignores its argument.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.message.Trigger;
import com.telmevex.woo3d.util.Engine;

class RewardTriggerListener extends Trigger
{
	final RaceFinishView owner;

	RewardTriggerListener( RaceFinishView parent, Object data )
	{
		super( data );
		owner = parent;
	}

	@Override
	public void onTriggered( Object udata )
	{
		++PlayerInit.getInstance().sortOrder;
		BossRegistry.writePlayerData( GameManager.getInstance().getRaceActivity() );
		Engine.mainHandler.sendEmptyMessage( 3418 );
	}
}
