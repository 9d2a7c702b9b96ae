/*
 * Decides when a normal race ends. Each check first negates the acceleration of any NPC car whose
 * place value equals the race's totalLaps, then reports whether the player's place value equals
 * that same total. The constructor caches every NPC's score and move components once, indexed like
 * raceData.npcCars, so the per-check loop does no component lookups.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * deal with the finish check of a normal race
 */
public class NormalRaceResultSystem extends AbstractRaceFinish {

	private NormalRaceData raceData;
	private ScoreComponent[] npcScores;
	private MoveComponent[] npcMoves;

	public NormalRaceResultSystem(NormalRaceContext context) {
		super(context);
		this.raceData = context.getNormalRaceData();

		this.npcScores = new ScoreComponent[this.raceData.npcNum];
		this.npcMoves = new MoveComponent[this.raceData.npcNum];
		for (int i = 0; i < this.raceData.npcNum; i++) {
			this.npcScores[i] = (ScoreComponent) this.raceData.npcCars[i]
					.getComponentByType(ComponentType.SCORE);
			this.npcMoves[i] = (MoveComponent)this.raceData.npcCars[i].getComponentByType(ComponentType.MOVE);
		}
	}
	
	protected boolean isPlayerFinished() {
		return (this.mPlayerScore.getPlace() == this.raceData.totalLaps);
	}
	
	protected boolean stopFinishedNpcs() {
		boolean result = false;
		for (int i = 0; i < this.raceData.npcNum; i++) {
			// Only cars with positive acceleration are considered, so a car whose acceleration was
			// already negated is not flipped back to positive on a later check.
			if(this.npcMoves[i].getAcceleration() > 0) {
				if(this.npcScores[i].getPlace() == this.raceData.totalLaps) {
					this.npcMoves[i].setAcceleration(-this.npcMoves[i].getAcceleration());
					result = true;
				}				
			}
		}
		return result;
	}

	@Override
	protected boolean isFinishing(long ellapsedTime) {
		this.stopFinishedNpcs();
		return this.isPlayerFinished();
	}
	
	@Override
	protected void onFinishing() {		
		super.onFinishing();
	}

	@Override
	public void reset() {
		super.reset();
	}
}
