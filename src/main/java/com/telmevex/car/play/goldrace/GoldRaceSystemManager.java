/*
 * Builds the gold race's set of systems. build adds the shared control, collision, report, skill,
 * buff, particle, camera and attribute systems from the base builder, plus gold-specific ones: the
 * gold spawner, a GoldRaceCollider as player movement, GoldRaceItemSystem as the 2D view, the
 * time-limit result system, a start system, a civilian spawner and the scrolling background.
 * PlayManager.init is called after the background system is added and before the closing
 * TaskSystem.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ItemSystem;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemBuilder;
import com.telmevex.car.play.TireAnimationSystem;
import com.telmevex.car.play.gameobject.GameObjectManager;
import com.telmevex.car.play.task.TaskSystem;

public class GoldRaceSystemManager extends SystemBuilder {
	
	protected GameObjectManager createSpawner(AbstractRace mRace) {
		// Each call returns a new spawner, so build and buildGameObjectSystem never share an
		// instance.
		return new GoldRaceSpawner(mRace);
	}
	
	protected RaceSystem createRaceSystem(AbstractRace mRace) {
		return new CivilianSpawner(mRace);
	}

	@Override
	protected void build(AbstractRace raceContext) {
		add(buildControllSystem(raceContext));
		add(buildPlayerMovementSystem(raceContext));
		// build calls createSpawner directly instead of buildGameObjectSystem, so any override of
		// buildGameObjectSystem has no effect on this list.
		add(createSpawner(raceContext));
		add(new TireAnimationSystem(raceContext));
		add(buildReportSystem(raceContext));
		add(buildCollisionSystem(raceContext));
		add(buildItemSystem(raceContext));
		add(buildCharacterSkillSystem(raceContext));
		add(buildBuffSystem(raceContext));
		add(buildView2DSystem(raceContext));
		add(buildResultSystem(raceContext));
		add(buildParticleSystem(raceContext));
		add(buildCameraSystem(raceContext));
		add(buildCharacterAttriSystem(raceContext));
		add(buildCarSpecialSystem(raceContext));
		
		// start system
		add(createStartSystem(raceContext));
		
		// civilian spawner
		add(createRaceSystem(raceContext));
		
		// background system
		add(createBackgroundSystem(raceContext));
		
		// This runs after every system but the TaskSystem has been added.
		PlayManager.init();
		add(createEndSystem(raceContext));
	}

	@Override
	protected RaceSystem buildGameObjectSystem(AbstractRace raceContext) {
		return createSpawner(raceContext);
	}

	@Override
	protected RaceSystem buildItemSystem(AbstractRace raceContext) {
		return new ItemSystem(raceContext);
	}

	@Override
	protected RaceSystem buildPlayerMovementSystem(AbstractRace raceContext) {
		return new GoldRaceCollider(raceContext);
	}

	@Override
	protected RaceSystem buildResultSystem(AbstractRace raceContext) {
		return new GoldRaceResultSystem(raceContext);
	}

	@Override
	protected RaceSystem buildView2DSystem(AbstractRace raceContext) {
		// The cast requires the race to be a GoldRaceScene; any other race makes it throw
		// ClassCastException.
		return new GoldRaceItemSystem((GoldRaceScene) raceContext);
	}
	
	protected RaceSystem createBackgroundSystem(AbstractRace raceContext) {
		return new GoldRaceBackgroundSystem(raceContext);
	}
	
	protected RaceSystem createStartSystem(AbstractRace raceContext) {
		return new GoldRaceStartSystem(raceContext);
	}
	
	protected RaceSystem createEndSystem(AbstractRace mRace) {
		return new TaskSystem(mRace);
	}
}
