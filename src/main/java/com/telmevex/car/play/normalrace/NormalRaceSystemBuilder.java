/*
 * Assembles the systems for a normal race in a fixed add order. Civilian AI is added only when the
 * environment has hasFog set, and police AI only when the scene data already holds a police car.
 * Overrides plug in race-specific result and HUD systems, and two named build slots return a
 * CarRankingUpdater and a CarLightController.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.AwardSystem;
import com.telmevex.car.play.CarLightController;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemBuilder;
import com.telmevex.car.play.TireAnimationSystem;
import com.telmevex.car.play.ai.AiManager;
import com.telmevex.car.play.ai.PoliceController;
import com.telmevex.car.play.task.TaskSystem;

public class NormalRaceSystemBuilder extends SystemBuilder {

	protected RaceSystem buildAiSystem(NormalRaceContext racingContext) {
		return new AiManager(racingContext);
	}
	
	protected RaceSystem buildPlayerSystem(AbstractRace racingContext) {
		return new TaskSystem(racingContext);
	}
	
	protected RaceSystem buildPoliceAiSystem(NormalRaceContext racingContext) {
		return new PoliceController(racingContext);
	}

	@Override
	protected void build(AbstractRace racingContext) {
		// The cast requires a NormalRaceContext, because several builders take the narrowed type.
		NormalRaceContext normalRacingContext = (NormalRaceContext) racingContext;
		this.add(this.buildControllSystem(racingContext));		
		this.add(this.buildWayPointSystem(normalRacingContext));
		this.add(this.buildNpcDecisionSystem(normalRacingContext));
		this.add(this.buildPlayerMovementSystem(racingContext));
		this.add(this.buildGameObjectSystem(racingContext));
		this.add(new TireAnimationSystem(racingContext));
		this.add(this.buildReportSystem(racingContext));
		this.add(this.buildAiSystem(normalRacingContext));
		// NormalRaceData uses the same hasFog flag to decide whether it creates civilians, so
		// civilian AI is added exactly when civilians are built.
		if (racingContext.getRaceData().env.hasFog) {
			this.add(this.buildAiCivilianSystem(normalRacingContext));
		}
		// if has police
		if (racingContext.getRaceData().policeCar != null) {
			this.add(this.buildPoliceAiSystem(normalRacingContext));
		}
		this.add(this.buildCollisionSystem(normalRacingContext));
		this.add(this.buildItemSystem(racingContext));
		this.add(this.buildCharacterSkillSystem(racingContext));
		this.add(this.buildBuffSystem(racingContext));
		this.add(this.buildLensFlareSystem(normalRacingContext));
		this.add(this.buildView2DSystem(racingContext));
		this.add(this.buildResultSystem(racingContext));
		this.add(this.buildEffectSystem(racingContext));
		this.add(this.buildParticleSystem(racingContext));
		this.add(this.buildPlayerSystem(racingContext));
		this.add(this.buildCameraSystem(racingContext));
		this.add(this.buildCharacterAttriSystem(racingContext));
		this.add(this.buildCarSpecialSystem(normalRacingContext));
		
		// AwardSystem is added last, after every builder-made system.
		this.add(new AwardSystem(racingContext));
	}
	
	@Override
	protected RaceSystem buildResultSystem(AbstractRace racingContext) {
		return new NormalRaceResultSystem((NormalRaceContext) racingContext);
	}

	@Override
	protected RaceSystem buildView2DSystem(AbstractRace racingContext) {
		return new RaceHud((NormalRaceContext) racingContext);
	}

	/**
	 * The lens-flare slot in build is filled by a CarRankingUpdater; overriding this method
	 * replaces that system.
	 */
	protected RaceSystem buildLensFlareSystem(NormalRaceContext racingContext) {
		return new CarRankingUpdater(racingContext);
	}

	/**
	 * The NPC-decision slot in build is filled by a CarLightController; overriding this method
	 * replaces it.
	 */
	protected RaceSystem buildNpcDecisionSystem(NormalRaceContext racingContext) {
		return new CarLightController(racingContext);
	}
}
