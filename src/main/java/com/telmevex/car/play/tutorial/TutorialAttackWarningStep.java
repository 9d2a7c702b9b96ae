/*
 * Runs a tutorial step as a timed phase machine. While idle, civilians are laid out ahead of the
 * player; the step then waits for the attack signal, sends item 21 from the player and counts
 * down. The NPC car then sends item 22 at the player, the slow-time multiplier drops to 0 until a
 * second signal, and a recovery wait ends the step. onEnter must run before onUpdate, because it
 * sets the phase and caches the warning object and NPC model. The position helpers all write into
 * the shared GameUtil vectors, so each overwrites the others' values.
 */
package com.telmevex.car.play.tutorial;

import com.threed.jpct.Object3D;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;

public class TutorialAttackWarningStep extends TutorialStep {
	/**
	 * Grid layout used by spawnCivilians: lane spacing in X, row spacing and forward offsets in Z,
	 * and columnCount, which also divides the civilian count into rows.
	 */
	protected int laneSpacing = 60;
	protected int rowSpacing = 50;
	protected int spawnOffset = 500;
	protected int columnCount = 3;
	protected int groupOffset = 1000;
	protected int npcOffsetZ = 600;
	protected Object3D attackWarningObject;
	protected boolean warned;
	
	protected ModelComponent npcModel;
	/**
	 * Phase ids compared against phase; they must stay distinct.
	 */
	protected int phaseIdle = 1;
	protected int phaseWaitSignal = 2;
	protected int phaseCountdown = 3;
	protected int phaseHit = 4;
	protected int phaseSlowWait = 5;
	protected int phaseRecover = 6;
	protected int phase;
	protected long phaseTime;
	/**
	 * Durations compared against phaseTime, which adds up the gameTime values passed to onUpdate.
	 */
	protected long idleDuration = 2000;
	protected long countdownDuration = 6000;
	protected long slowDuration = 600;
	protected long recoverDuration = 5000;
	
	protected int rowCount = 2;
	

	public TutorialAttackWarningStep(NormalRaceData raceData) {
		super(raceData);
	}
	@Override
	public void onEnter() {
		phase = phaseIdle;
		attackWarningObject = raceData.playerModel.getExtraObject3d("attackWarning");
		// Only the first NPC car is used; without one, npcModel stays null and updateNpcCar and
		// moveNpcAway return early.
		if(raceData.npcCars != null && raceData.npcCars[0] != null) {
			npcModel = (ModelComponent)raceData.npcCars[0].getComponentByType(ComponentType.MODEL3D);
		}
		moveNpcAway();
		phaseTime = 0;
	}
	@Override
	public void onUpdate(long gameTime) {
		if (finished) {
			return;
		}
		// phaseTime grows only after the check, so with updates of 16 it reaches 2000 after 125
		// updates and the switch happens on the 126th.
		if (phase == phaseIdle) {
			if (phaseTime < idleDuration) {
				spawnCivilians();
				phaseTime += gameTime;
			} else {
				sendTutorialMessage(12, 1);
				phase = phaseWaitSignal;
				this.resetRoadAndMovement();
			}
		} else if (phase == phaseWaitSignal) {
			// attackSignal is cleared when read, so one signal advances only one phase.
			if (raceData.attackSignal) {
				sendTutorialMessage(12, 0);
				raceData.attackSignal = false;
				phase = phaseCountdown;
				phaseTime = 0;
				// The event has a source but no target.
				ItemUseEvent data = new ItemUseEvent();
				data.source = raceData.playerCar;
				data.itemId = 21;
				data.level = 0;
				data.fromPlayer = true;
				RaceLauncher.sendItemMessage(data);
				
				// Each civilian model is translated by a zero vector.
				clearCivilianOffsets();
				
			} else {
				spawnCivilians();
			}
		} else if (phase == phaseCountdown) {
			if (phaseTime < countdownDuration) {
				phaseTime += gameTime;
				updateNpcCar(true);
			} else {
				// After the countdown, the civilians get b(false), the NPC object gets b(true) and
				// is placed, then the NPC car sends item 22 at the player car.
				hideCivilians();
				phase = phaseHit;
				phaseTime = 0;
				npcModel.getObject3d().b(true);
				updateNpcCar(true);
				ItemUseEvent data = new ItemUseEvent();
				data.source = raceData.npcCars[0];
				data.target = raceData.playerCar;
				data.itemId = 22;
				data.level = 0;
				data.fromPlayer = true;
				RaceLauncher.sendItemMessage(data);
				this.resetRoadAndMovement();
			}
		} else if (phase == phaseHit) {
			// From here on, updateNpcCar runs on every update with false, which skips the v().a()
			// call.
			if (phaseTime < slowDuration) {
				phaseTime += gameTime;
			} else {
				sendTutorialMessage(12, 2);
				phase = phaseSlowWait;
				raceData.attackSignal = false;
				phaseTime = 0;
				// The multiplier stays 0 until the next attackSignal sets it back to 1.
				GameManager.getInstance().getPlayManager().setSlowTimeMulti(0);
			}
			updateNpcCar(false);
		} else if (phase == phaseSlowWait) {
			if (raceData.attackSignal) {
				sendTutorialMessage(12, 0);
				phase = phaseRecover;
				raceData.attackSignal = false;
				phaseTime = 0;
				GameManager.getInstance().getPlayManager().setSlowTimeMulti(1);
				ItemUseEvent data = new ItemUseEvent();
				data.source = raceData.playerCar;
				data.itemId = 21;
				data.level = 0;
				data.fromPlayer = true;
				RaceLauncher.sendItemMessage(data);
			}
			updateNpcCar(false);
		} else if (phase == phaseRecover) {
			if (phaseTime < recoverDuration) {
				phaseTime += gameTime;
			} else {
				finished = true;
			}
			updateNpcCar(false);
		}
	}
	/**
	 * Copies the player position into vectorOrigin and the NPC position into vectorFront, builds
	 * (0, 0, playerZ + npcOffsetZ) in vectorRight, applies m with vectorFront and passes the
	 * result to the NPC object's a; for example, player z 100 gives 700.
	 */
	protected void updateNpcCar(boolean start) {
		if(npcModel == null) {
			return;
		}
		raceData.playerModel.position(GameUtil.vectorOrigin);
		npcModel.position(GameUtil.vectorFront);
		GameUtil.vectorRight.b(0, 0, GameUtil.vectorOrigin.z + npcOffsetZ);
		GameUtil.vectorRight.m(GameUtil.vectorFront);
		npcModel.getObject3d().a(GameUtil.vectorRight);
		if(start) {
			npcModel.getObject3d().v().a();
		}
		
	}
	@Override
	public void reset() {
		super.reset();
		phase = phaseIdle;
		warned = false;
		if (attackWarningObject != null) {
			attackWarningObject.b(false);
		}
		if (npcModel != null) {
			this.moveNpcAway();
		}
		attackWarningObject = null;
		npcModel = null;
		phaseTime = 0;
		GameManager.getInstance().getPlayManager().setSlowTimeMulti(1);
	}
	/**
	 * Rows per column are civilians.length / columnCount; 6 civilians give rowCount 2 and offsetX
	 * (int)(-60 / 2.0) = -30, so lanes at -30 and 30. Column i sits groupOffset * i further in Z
	 * from playerZ + 500, and odd columns reverse row order, giving Z offsets 0, 50 in column 0
	 * and 50, 0 in column 1. civilianModels needs columnCount * rowCount entries.
	 */
	protected void spawnCivilians() {
		if (raceData.civilians == null) {
			return;
		}
		int rowCount = raceData.civilians.length / columnCount;
		int offsetX = (int)((-laneSpacing * (rowCount - 1)) / 2.0f);
		raceData.playerModel.position(GameUtil.vectorOrigin);
		for (int i = 0; i < columnCount; i++) {
			int offsetZ = groupOffset * i;
			for (int j = 0; j < rowCount; j++) {
				int offZ = (i % 2 == 0) ? (rowSpacing * j)  : (rowSpacing * (rowCount - 1 - j));
				raceData.civilianModels[i * rowCount + j].getObject3d().b(true);
				raceData.civilianModels[i * rowCount + j].position(GameUtil.vectorFront);
				GameUtil.vectorRight.b(j * laneSpacing + offsetX, 0,
						offZ + (GameUtil.vectorOrigin.z + spawnOffset + offsetZ));
				GameUtil.vectorRight.m(GameUtil.vectorFront);
				raceData.civilianModels[i * rowCount + j].translate(GameUtil.vectorRight);
			}
		}
	}
	protected void clearCivilianOffsets() {
		if (raceData.civilians == null) {
			return;
		}
		for (int i = 0; i < raceData.civilianModels.length; i++) {
			GameUtil.vectorBack.b(0, 0, 0);
			raceData.civilianModels[i].translate(GameUtil.vectorBack);
		}
	}
	protected void hideCivilians() {
		// There is no null check here, so civilians must be non-null and civilianModels at least
		// as long.
		for (int i = 0; i < raceData.civilians.length; i++) {
			raceData.civilianModels[i].getObject3d().b(false);
		}
	}
	protected void moveNpcAway() {
		if (npcModel == null) {
			return;
		}
		// The offset (0, -1000, 0) is built in vectorOrigin, which overwrites any player position
		// stored there.
		GameUtil.vectorOrigin.b(0, -1000, 0);
		npcModel.translate(GameUtil.vectorOrigin);
	}
}
