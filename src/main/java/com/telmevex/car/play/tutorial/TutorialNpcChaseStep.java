/*
 * Runs the NPC chase lesson. While the intro is pending, the first NPC car is pinned npcOffsetZ
 * ahead of the player, until raceData.bossExploded clears it. npcChaseRequested sends item 22 at
 * that NPC and starts the chase countdown. When remainingTime runs out, the NPC gets fireUpdate
 * and is moved away, and the step then waits for raceData.finished. The constructor and reset both
 * restore the countdown and the pending flag, while onEnter looks up the NPC model.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

public class TutorialNpcChaseStep extends TutorialStep {
	protected GameEntity npcCar;
	protected ModelComponent npcModel;
	protected int npcOffsetZ = 600;
	private int stageStart = 0;
	private int stageIntro = 1;
	private int stageChase = 2;
	private int stageDone = 3;
	private int stage;
	private long remainingTime;
	private boolean introPending;
	/**
	 * Static starting value for remainingTime, shared by every instance.
	 */
	private static long introDuration = 2800;
	
	public TutorialNpcChaseStep(NormalRaceData raceData) {
		super(raceData);
		remainingTime = introDuration;
		introPending = true;
	}
	private void updateIntro() {
		if (stage == stageDone) {
			return;
		}
		// Once bossExploded is seen, the intro stays off until reset; the race flag itself is left
		// set.
		if (introPending && raceData.bossExploded) {
			introPending = false;
		}
		if (introPending) {
			positionNpcCar();
		}
	}
	@Override
	public void onEnter() {
		if (raceData.npcCars != null && raceData.npcCars[0] != null) {
			npcCar = raceData.npcCars[0];
			npcModel = (ModelComponent)npcCar.getComponentByType(ComponentType.MODEL3D);
		}
		updateIntro();
		stage = stageIntro;
		sendTutorialMessage(11, 2);
		resetRoadAndMovement();
	}
	@Override
	public void onUpdate(long gameTime) {
		if(finished) {
			return;
		} else {
			updateIntro();
			// Checked before the stage tests, so a request is handled in any stage; the flag is
			// cleared when read.
			if (raceData.npcChaseRequested) {
				raceData.npcChaseRequested = false;
				sendTutorialMessage(11, 5);
				stage = stageChase;
				ItemUseEvent data = new ItemUseEvent();
				data.itemId = 22;
				data.target = raceData.npcCars[0];
				data.level = 0;
				RaceLauncher.sendItemMessage(data);
			} else if (stage == stageChase && remainingTime > 0) {
				// With updates of 1000, 2800 becomes 1800, 800, then -200, so the chase ends on
				// the third update.
				remainingTime -= gameTime;
				if (remainingTime <= 0) {
					sendTutorialMessage(11, 3);
					stage = stageDone;
					// Clearing finished here means only a finish after the chase ends the step.
					raceData.finished = false;
					npcCar.fireUpdate();
					moveNpcAway();
				}
			} else if (raceData.finished && stage == stageDone) {
				sendTutorialMessage(11, 4);
				raceData.finished = false;
				finished = true;
			}
		}
	}
	@Override
	public void reset() {
		super.reset();
		introPending = true;
		remainingTime = introDuration;
	}
	protected void positionNpcCar() {
		if (npcModel == null) {
			return;
		}
		// Target Z is playerZ + npcOffsetZ, for example 100 + 600 = 700; it is combined with the
		// NPC position via m and passed to a.
		raceData.playerModel.position(GameUtil.vectorOrigin);
		npcModel.position(GameUtil.vectorFront);
		GameUtil.vectorRight.b(0, 0, GameUtil.vectorOrigin.z + npcOffsetZ);
		GameUtil.vectorRight.m(GameUtil.vectorFront);
		npcModel.getObject3d().a(GameUtil.vectorRight);
	}
	protected void moveNpcAway() {
		if (npcModel == null) {
			return;
		}
		// Calls v().a() and A() on the NPC object, then offsets it by (0, -1000, 0) built in
		// vectorOrigin.
		npcModel.getObject3d().v().a();
		npcModel.getObject3d().A();
		GameUtil.vectorOrigin.b(0, -1000, 0);
		npcModel.translate(GameUtil.vectorOrigin);
	}
	
}
