/*
 * Drives the BUFF components of the player car and of each NPC car in the race scene, passing
 * every race event on to them. The constructor caches those components once, so later calls don't
 * look them up again. Update, reset and race-finish each go through the player first and then the
 * NPCs in array order, and quitting reuses reset.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

public class BuffSystem extends RaceSystem {

	private BuffComponent playerBuff;
	private BuffComponent[] npcBuffs;
	
	public BuffSystem(AbstractRace ctx) {	
		super(ctx.getGameContext());
		
		RaceScene data = ctx.getRaceData();
		this.playerBuff = (BuffComponent)data.playerCar.getComponentByType(ComponentType.BUFF);
		DebugUtils.checkNotNull(this.playerBuff);
		Logger.info("init buff system");
		// Sized from npcNum, so npcCars must hold at least that many entries or the lookup below
		// runs past its end.
		this.npcBuffs = new BuffComponent[data.npcNum];
		for(int i = 0; i < this.npcBuffs.length; i++) {
			this.npcBuffs[i] = (BuffComponent)data.npcCars[i].getComponentByType(ComponentType.BUFF);
			DebugUtils.checkNotNull(this.npcBuffs);
		}
	}
	
	@Override
	protected void onFinished() {
		this.playerBuff.onRaceFinished();
		for(int i = 0; i < this.npcBuffs.length; i++) {
			this.npcBuffs[i].onRaceFinished();
		}
	}
	
	@Override
	protected void onQuit() {
		this.reset();
	}

	@Override
	public void reset() {
		this.playerBuff.reset();
		for(int i = 0; i < this.npcBuffs.length; i++) {
			this.npcBuffs[i].reset();
		}
	}

	@Override
	public void update(long elapsedTime) {
		this.playerBuff.update(elapsedTime);
		for(int i = 0; i < this.npcBuffs.length; i++) {
			this.npcBuffs[i].update(elapsedTime);
		}
	}

}
