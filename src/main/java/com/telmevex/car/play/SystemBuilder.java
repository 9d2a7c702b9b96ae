/*
 * Assembles the list of race systems for one race. A subclass's build picks systems by calling add
 * with the results of the buildX factories, which it may override. getSystems runs build and
 * copies the list, in add order, into an array. Several factories set up a singleton first and
 * return it, so that instance is shared with any code calling getInstance. mSystems persists
 * between calls, so clear must run before getSystems is called again, or earlier systems stay in
 * the result.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.ai.CivilianController;
import com.telmevex.car.play.camera.CameraSystem;
import com.telmevex.car.play.character.attribute.CharacterAttriSystem;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.gameobject.GameObjectManager;
import com.telmevex.car.play.normalrace.BuffSystem;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.WayPointDebugSystem;
import com.telmevex.car.view2d.init2d.PlayerInit;

import java.util.ArrayList;

public abstract class SystemBuilder {

	/**
	 * Raw list of RaceSystem entries; 30 is only its initial capacity.
	 */
	private ArrayList mSystems;

	public SystemBuilder() {
		mSystems = new ArrayList(30);
	}

	/**
	 * Null results are skipped, so an override can return null to leave a system out.
	 */
	protected final void add(RaceSystem system) {
		if (system != null) {
			mSystems.add(system);
		}
	}

	protected abstract void build(AbstractRace payManager);

	protected RaceSystem buildBarCollisionSystem(AbstractRace raceActivity) {
		return new BarCollisionSystem(raceActivity);
	}

	protected RaceSystem buildBuffSystem(AbstractRace playManager) {
		return new BuffSystem(playManager);
	}

	protected RaceSystem buildCameraSystem(AbstractRace playManager) {
		return new CameraSystem(playManager);
	}

	protected RaceSystem buildCarSpecialSystem(AbstractRace RaceManager) {
		BuffManager.init(RaceManager);
		return BuffManager.getInstance();
	}

	/** 车子属性模块 */
	protected RaceSystem buildCharacterAttriSystem(AbstractRace raceActivity) {
		CharacterAttriSystem.createInstance(raceActivity);
		return CharacterAttriSystem.getInstance();
	}

	protected RaceSystem buildCharacterSkillSystem(AbstractRace raceActivity) {
		return new CharacterSkillSystem(raceActivity);
	}

	protected CivilianController buildAiCivilianSystem(NormalRaceContext raceManager) {
		return new CivilianController(raceManager);
	}

	protected RaceSystem buildControllSystem(AbstractRace RaceManager) {
		// The controller is given the player's cashTotal as read at build time.
		return new SensorSteerController(RaceManager, PlayerInit.getInstance().cashTotal);
	}

	protected RaceSystem buildDebugSystem(NormalRaceContext playManager) {
		return new WayPointDebugSystem(playManager);
	}

	protected RaceSystem buildEffectSystem(AbstractRace playManager) {
		return new ItemUseEvent(playManager);
	}

	protected RaceSystem buildGameObjectSystem(AbstractRace raceActivity) {
		return new GameObjectManager(raceActivity);
	}

	protected AiCollisionSystem buildCollisionSystem(AbstractRace raceActivity){
		return new AiCollisionSystem(raceActivity);
	}

	protected RaceSystem buildItemSystem(AbstractRace playManager) {
		return new ItemSystem(playManager);
	}

	protected RaceSystem buildParticleSystem(AbstractRace raceManager) {
		ParticleManager.initialize(raceManager);
		return ParticleManager.getInstance();
	}

	protected RaceSystem buildPlayerMovementSystem(AbstractRace raceActivity) {
		// Uses the static RaceFactory.waypointFormat as read when this runs.
		return PlayerMovement.createInstance(raceActivity, RaceFactory.waypointFormat);
	}

	protected RaceSystem buildReportSystem(AbstractRace RaceManager) {
		return new FpsReporter(RaceManager);
	}

	protected abstract RaceSystem buildResultSystem(AbstractRace RaceManager);
	protected abstract RaceSystem buildView2DSystem(AbstractRace raceActivity);

	protected RaceSystem buildWayPointSystem(NormalRaceContext playManager) {
		return new WayPointSystem(playManager);
	}

	public final void clear() {
		mSystems.clear();
	}

	/**
	 * Each call runs build again, appending to mSystems, before copying into a fresh array sized
	 * to the list.
	 */
	public final RaceSystem[] getSystems(AbstractRace RaceManager) {
		this.build(RaceManager);
		RaceSystem[] systems = new RaceSystem[mSystems.size()];
		mSystems.toArray(systems);
		return systems;
	}
}
