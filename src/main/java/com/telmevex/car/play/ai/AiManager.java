/*
 * Sets up and drives the AI for the non-player cars of a normal race. The constructor splits the
 * NPC indices. With more than six cars, the last six go to a NormalRaceAiSystem and the rest to a
 * CarAiGroup. With one to six cars, all go to the NormalRaceAiSystem. NpcRacerAi always covers
 * every car. A pacer and a gate built around the player car are added whenever any NPC exists.
 * Pre-start, start, reset, destroy and update are forwarded only to the parts that exist, so a
 * race with no NPCs leaves every part except racerAi null.
 */
package com.telmevex.car.play.ai;

import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.normalrace.NormalRaceAiSystem;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.woo3d.entity.GameEntity;

/**
 * 管理所有电脑模块与普通交通流模块。
 * 
 */
public class AiManager extends RaceSystem {

	private NormalRaceAiSystem npcGroup;

	private CarAiGroup restGroup;

	private NpcRacerAi racerAi;

	private int[] firstGroupIndexes;

	private int[] restGroupIndexes;

	private NpcRacePacer chaseMovement;

	private CivilianGate chaseRange;

	/**
	 * Initialize ai related sub systems.
	 */
	public AiManager(NormalRaceContext context) {
		super(context.getGameContext());

		NormalRaceData raceData = context.getNormalRaceData();
		GameEntity[] copyNpcs = raceData.npcCars;

		// AI systems
		racerAi = new NpcRacerAi(copyNpcs);

		// With 8 cars, indices 2 to 7 fill firstGroupIndexes[0..5], since i + 6 - 8 maps 2 to 0.
		// Indices 0 and 1 fill restGroupIndexes.
		if (raceData.npcCars.length > 6) {
			// the last 6 cars in first group
			firstGroupIndexes = new int[6];
			restGroupIndexes = new int[raceData.npcCars.length - 6];
			for (int i = 0; i < raceData.npcCars.length; i++) {
				if (i >= raceData.npcCars.length - 6) {
					firstGroupIndexes[i + 6 - raceData.npcCars.length] = i;
				} else {
					restGroupIndexes[i] = i;
				}
			}

			// first group controlled by ai scheduler
			npcGroup = new NormalRaceAiSystem(this, context, firstGroupIndexes);
			npcGroup.onCreate();
			restGroup = new CarAiGroup(context, restGroupIndexes);
		} else if (raceData.npcCars.length > 0) {
			// Six or fewer cars leave no rest group, so every index goes to the scheduled group in
			// order.
			firstGroupIndexes = new int[raceData.npcCars.length];
			restGroupIndexes = null;
			for (int i = 0; i < raceData.npcCars.length; i++) {
				firstGroupIndexes[i] = i;
			}

			npcGroup = new NormalRaceAiSystem(this, context, firstGroupIndexes);
			npcGroup.onCreate();
			restGroup = null;
		}

		if (raceData.npcCars.length > 0) {
			// The gate is given this same pacer, so the two are always created together.
			chaseMovement = new NpcRacePacer(copyNpcs, raceData.playerCar);
			chaseRange = new CivilianGate(copyNpcs, raceData.playerCar,
					chaseMovement);
		}
	}

	public NpcRacerAi getRacerAi() {
		return racerAi;
	}

	@Override
	protected boolean canUpdate(RaceState state) {
		return (state == RaceState.START || state == RaceState.FINISHING || state == RaceState.PRESTART);
	}

	/**
	 * Release sub systems.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (chaseMovement != null)
			chaseMovement.refresh();

		if (npcGroup != null)
			npcGroup.onDestroy();
	}

	/**
	 * Preparation before a race starts.
	 */
	@Override
	protected void onPreStart() {
		super.onPreStart();

		// racerAi is built unconditionally in the constructor, so it needs no null check here,
		// unlike the other parts.
		racerAi.stop();

		if (npcGroup != null)
			npcGroup.stop();
	}

	/**
	 * Start of a race.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		racerAi.start();

		if (npcGroup != null)
			npcGroup.start();
	}

	/**
	 * Reset in between two rounds.
	 */
	@Override
	public void reset() {
		super.reset();

		if (chaseMovement != null)
			chaseMovement.reset();

		if (racerAi != null)
			racerAi.reset2();

		if (chaseRange != null)
			chaseRange.restart();

		if (restGroup != null)
			restGroup.resetAll();

		if (npcGroup != null)
			npcGroup.reset();
	}

	/**
	 * Update all traffic.
	 */
	@Override
	public void update(long time) {
		if (npcGroup != null)
			npcGroup.update(time);

		// The pacer moves only while the gate reports it is running. chaseMovement needs no null
		// check of its own because it exists whenever chaseRange does.
		if (chaseRange != null && chaseRange.isRunning())
			chaseMovement.update(time);

		if (restGroup != null)
			restGroup.updateAll(time);

		if (racerAi != null)
			racerAi.update(time);
	}
}
