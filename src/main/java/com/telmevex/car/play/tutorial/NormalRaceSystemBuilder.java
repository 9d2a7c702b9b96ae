/*
 * Assembles the tutorial race's systems in a fixed order. It swaps in tutorial versions for player
 * movement (boss-fight movement with collision state on), the result system (which never finishes)
 * and the 2D view (which posts a fixed pair). The last three systems added are the step sequencer,
 * a secondary updater and the scrolling road. createRaceSystem, createSecondarySystem and
 * createRoadSystem are protected hooks, so a subclass can replace those three.
 */
package com.telmevex.car.play.tutorial;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemBuilder;
import com.telmevex.car.play.TireAnimationSystem;
import com.telmevex.car.play.bossfight.BossFightPlayerMovementSystem;
import com.telmevex.car.play.task.TaskSystem;

public class NormalRaceSystemBuilder extends SystemBuilder
{
	protected RaceSystem createRaceSystem(AbstractRace race)
	{
		return new RaceStartSystem(race);
	}

	protected RaceSystem createSecondarySystem(AbstractRace race)
	{
		return new TutorialGameUpdater(race); 
	}
	
	/**
	 * The order of the add calls is the order of registration, with the race start, secondary and
	 * road systems added after the camera and car systems.
	 */
	@Override
	protected void build(AbstractRace race) 
	{
		add(buildControllSystem(race));
		add(buildPlayerMovementSystem(race));
		add(buildGameObjectSystem(race));
		add(new TireAnimationSystem(race));
		add(buildReportSystem(race));
		add(buildCollisionSystem(race));
		add(buildItemSystem(race));
		add(buildCharacterSkillSystem(race));
		add(buildBuffSystem(race));
		add(buildView2DSystem(race));
		add(buildResultSystem(race));
		add(buildEffectSystem(race));
		add(new TaskSystem(race));
		add(buildParticleSystem(race));
		add(buildCameraSystem(race));
		add(buildCharacterAttriSystem(race));
		add(buildCarSpecialSystem(race));
		add(createRaceSystem(race));
		add(createSecondarySystem(race));
		add(createRoadSystem(race));
	}

	/**
	 * Overrides the base movement system with BossFightPlayerMovementSystem and sets its player
	 * collision state to true before returning it.
	 */
	@Override
	protected RaceSystem buildPlayerMovementSystem(AbstractRace race) 
	{
		//Guide用的竞速系统
		PlayerMovement sys = new BossFightPlayerMovementSystem(race);
		sys.SetPlayerCollisionState(true);
		return sys;
	}
	
	@Override
	protected RaceSystem buildResultSystem(AbstractRace race) 
	{
		return new NoFinishResultSystem(race);
	}

	@Override
	protected RaceSystem buildView2DSystem(AbstractRace race)
	{
		//2D 界面
		return new ClearViewSystem(race);
	}
	
	protected RaceSystem createRoadSystem(AbstractRace race)
	{
		return new RoadScrollSystem(race);
	}
}
