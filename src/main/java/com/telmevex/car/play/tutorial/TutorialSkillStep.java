/*
 * Teaches the character skill. On entry it enables character-skill updates, sends 13/1 and keeps
 * two columns of civilians laid out ahead of the player until skillClicked. The click sends 13/0
 * and calls CharacterSkillSystem.onClicked. For totalDuration of game time after that, repeated
 * bursts re-lay out the civilians and make each fire an entity event at the player car. onExit
 * calls fireUpdate and b(false) on every civilian and turns skill updates off again.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class TutorialSkillStep extends TutorialStep {
	public int laneSpacing = 60;
	public int rowSpacing = 50;
	public int spawnOffset = 800;
	public int columnCount = 2;
	public int groupOffset = 1000;
	
	protected int stateWaiting = 1;
	protected int stateActive = 2;
	protected int state = -1;
	protected BuffComponent buffComponent;
	/**
	 * All timers add up gameTime: elapsedTime against totalDuration ends the step, pulseTime
	 * against pulseDelay starts a burst, and attackTime against attackInterval fires it.
	 */
	protected long totalDuration = 6000;
	protected long elapsedTime;
	protected long pulseDelay = 2000;
	protected long pulseTime;
	protected long attackInterval = 600;
	protected long attackTime;
	public TutorialSkillStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
    	sendTutorialMessage(13, 1);
    	state = stateWaiting;
    	elapsedTime = 0;
    	pulseTime = 0;
    	attackTime = 0;
    	buffComponent = (BuffComponent)raceData.playerCar.getComponentByType(ComponentType.BUFF);
    	GameManager.getInstance().getPlayManager().setUpdateCharacterSkill(true);
    	this.resetRoadAndMovement();
	}
	@Override
	public void onUpdate(long gameTime) {
		if(finished) {
			
		} else if(state == stateWaiting) {
			if(raceData.skillClicked) {
				sendTutorialMessage(13, 0);
				state = stateActive;
				raceData.skillClicked = false;
				CharacterSkillSystem.getInstance().onClicked();
			}
		} else if(state == stateActive) {
			elapsedTime += gameTime;
			// The comparison is strict: with updates of 1000, elapsedTime is 6000 after six
			// updates, and the step finishes on the seventh at 7000.
			if(elapsedTime > totalDuration) {
				finished = true;
			} else {
				pulseTime += gameTime;
				// With updates of 500, pulseTime first exceeds 2000 on the fifth update (2500) and
				// attackTime becomes 500; on the sixth it reaches 1000, over 600, so the events
				// fire and both timers return to 0.
				if(pulseTime > pulseDelay) {
					// During a pending burst, every update re-lays out the civilians with init
					// true, rerunning fireUpdate and v().a().
					positionCivilians(true);
					attackTime += gameTime;
					if(attackTime > attackInterval) {
			    		if(raceData.civilians != null) {
			    			for(int i = 0; i < raceData.civilians.length; i++) {
					    		raceData.civilians[i].fireEntityEvent(raceData.playerCar);
			    			}	    			
			    		}
			    		attackTime = 0;
			    		pulseTime = 0;
			    	}
				}
			}
		}
		// Outside the waiting state, civilians move only during a burst and otherwise stay where
		// they were left.
		if(state == stateWaiting) {
			positionCivilians(false);
		}
	}
	/**
	 * Two columns starting at playerZ + 800; 4 civilians give rowCount 2 and offsetX -30, with
	 * column 0 rows at Z offsets 0 and 50 and column 1, 1000 further on, reversed as 50 and 0.
	 */
	public void positionCivilians(boolean init) {
    	if(raceData.civilians != null) {
    		int rowCount = raceData.civilians.length / columnCount;
			int offsetX = (int)((-laneSpacing * (rowCount - 1)) / 2.0f);
			raceData.playerModel.position(GameUtil.vectorOrigin);
    		for(int i = 0; i < columnCount; i++) {
    			int offsetZ = groupOffset * i;
	    		for(int j = 0; j < rowCount; j++) {
	    			int offZ = (i % 2 == 0) ? (rowSpacing * j)  : (rowSpacing * (rowCount - 1 - j));
	    			
					if(init) {
						raceData.civilians[i * rowCount + j].fireUpdate();
						raceData.civilianModels[i * rowCount + j].getObject3d().v().a();
		    		}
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
		// Skill updates are switched off even if the skill was never clicked.
		GameManager.getInstance().getPlayManager().setUpdateCharacterSkill(false);
	}
}
