/*
 * Caches the score and move components of a set of NPC cars plus the leader's score component,
 * alongside a pacer listener. Only the finished flag is read or written here: isRunning reports
 * its negation and restart clears it, so a new gate reports running.
 */
package com.telmevex.car.play.ai;

import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;

public class CivilianGate {
	private ScoreComponent[] scores;
	private MoveComponent[] moves;
	private ScoreComponent leaderScore;
	private NpcRacePacer listener;
	private boolean finished;
	private int count;

	public CivilianGate(GameEntity[] npcCars, GameEntity leader, NpcRacePacer listener) {
		this.listener = listener;
		this.count = npcCars.length;
		this.scores = new ScoreComponent[this.count];
		this.moves = new MoveComponent[this.count];

		for(int i = 0; i < this.count; ++i) {
			this.scores[i] = (ScoreComponent)npcCars[i].getComponentByType(ComponentType.SCORE);
			this.moves[i] = (MoveComponent)npcCars[i].getComponentByType(ComponentType.MOVE);
		}

		this.leaderScore = (ScoreComponent)leader.getComponentByType(ComponentType.SCORE);
	}

	public boolean isRunning() {
		return !this.finished;
	}

	public void restart() {
		this.finished = false;
	}
}
