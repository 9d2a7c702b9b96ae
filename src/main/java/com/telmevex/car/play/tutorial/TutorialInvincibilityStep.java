/*
 * Teaches the invincibility item. On entry it sends message 10/1, caches the player's buff
 * component and resets road and movement, then keeps laying out civilians ahead of the player
 * while waiting. invincibilitySignal sends 10/0, is cleared, and triggers item 20. The step
 * finishes once the player no longer has the EINVINCIBILITY buff. onExit calls fireUpdate on each
 * civilian and b(false) on its model.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class TutorialInvincibilityStep extends TutorialStep {
	public int laneSpacing = 80;
	public int rowSpacing = 80;
	public int spawnOffset = 500;
	public int columnCount = 5;
	public int groupOffset = 1000;
	
	protected int stateWaiting = 1;
	protected int stateActive = 2;
	protected int state = -1;
	protected BuffComponent buffComponent;
	public TutorialInvincibilityStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
    	sendTutorialMessage(10, 1);
    	state = stateWaiting;
    	buffComponent = (BuffComponent)raceData.playerCar.getComponentByType(ComponentType.BUFF);
    	this.resetRoadAndMovement();
	}
	@Override
	public void onUpdate(long gameTime) {
		if(finished) {
			
		} else if(state == stateWaiting) {
			if(raceData.invincibilitySignal) {
				sendTutorialMessage(10, 0);
				state = stateActive;
				raceData.invincibilitySignal = false;
				// The event carries only the item id and level; no source or target is set.
				ItemUseEvent data = new ItemUseEvent();
				data.itemId = 20;
				data.level = 0;
				RaceLauncher.sendItemMessage(data);
			}
		} else if(state == stateActive) {
			// Checked from the next update onward, so if the buff is not present yet at that
			// point, the step finishes at once.
			if(!buffComponent.hasBuff(BuffType.EINVINCIBILITY)) {
				finished = true;
			}
		}
		if(state == stateWaiting) {
			// Civilians are re-laid out on every update while waiting, and left in place once the
			// signal arrives.
			positionCivilians();
		}
	}
	/**
	 * Five columns with 80 spacing; 10 civilians give rowCount 2 and offsetX (int)(-80 / 2.0) =
	 * -40, so lanes at -40 and 40, with columns 1000 apart in Z starting at playerZ + 500 and odd
	 * columns in reversed row order.
	 */
	public void positionCivilians() {
		
    	if(raceData.civilians != null) {
    		int rowCount = raceData.civilians.length / columnCount;
			int offsetX = (int)((-laneSpacing * (rowCount - 1)) / 2.0f);
			raceData.playerModel.position(GameUtil.vectorOrigin);
    		for(int i = 0; i < columnCount; i++) {
    			int offsetZ = groupOffset * i;
	    		for(int j = 0; j < rowCount; j++) {
	    			int offZ = (i % 2 == 0) ? (rowSpacing * j)  : (rowSpacing * (rowCount - 1 - j));
	    			raceData.civilianModels[i * rowCount + j].getObject3d().b(true);
					raceData.civilianModels[i * rowCount + j].position(GameUtil.vectorFront);
					GameUtil.vectorRight.b(j * laneSpacing + offsetX, 0, 
							offZ + (GameUtil.vectorOrigin.z +  spawnOffset + offsetZ));
					GameUtil.vectorRight.m(GameUtil.vectorFront);
	    			raceData.civilianModels[i * rowCount + j].translate(GameUtil.vectorRight);
	    		}
    		}
    	}
	}
	@Override
	public void onExit() {
		if(raceData.civilians != null) {    			
			for(int i = 0; i < raceData.civilians.length; i++) {
        		raceData.civilians[i].fireUpdate();
        		raceData.civilianModels[i].getObject3d().b(false);
			}	    			
		} 
	}
}
