/*
 * Builds the set of race systems for a timing race, adding each to the builder in the order
 * written. The ghost slot holds a TimingCarSystem, the player slot holds a TaskSystem, and the
 * result slot holds a TimingResultSystem built with the race data's time limit. No 2D view system
 * is created. A civilian AI system is added only when the environment has fog, and a police system
 * only when the race data has a police car.
 */
package com.telmevex.car.play.TimingRace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.AwardSystem;
import com.telmevex.car.play.ItemSystem;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemBuilder;
import com.telmevex.car.play.TireAnimationSystem;
import com.telmevex.car.play.ai.AiManager;
import com.telmevex.car.play.ai.PoliceController;
import com.telmevex.car.play.normalrace.BuffSystem;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.task.TaskSystem;

/**
 *   创建计时赛所需要的各个子系统
 *
 */
public class TimingRaceSystems extends SystemBuilder {

    @Override
    protected RaceSystem buildBuffSystem(AbstractRace base) {
        return new BuffSystem(base);
    }
    
    protected RaceSystem buildAiSystem(NormalRaceContext base) {
        return new AiManager(base);
    }

    @Override
    protected RaceSystem buildView2DSystem(AbstractRace base) {
    	return null;
    }

    @Override
    protected RaceSystem buildResultSystem(AbstractRace base) {
        // base must be a NormalRaceContext whose race data is TimingRaceData, or the casts fail.
        return new TimingResultSystem((NormalRaceContext) base, 
        		((TimingRaceData)base.getRaceData()).getTimeLimit());
    }

    protected RaceSystem buildPlayerSystem(AbstractRace base) {
		return new TaskSystem(base);
    }
    
    protected RaceSystem buildGhostSystem(NormalRaceContext data)
    {
    	return new TimingCarSystem(data);
    }
    
    protected RaceSystem buildTimingSystem(NormalRaceContext data) {
    	return new TimingRaceSystem(data);
    }
    
    protected RaceSystem buildPoliceSystem(NormalRaceContext data) {
    	return new PoliceController(data);
    }
    
    @Override
    protected RaceSystem buildItemSystem(AbstractRace base) {
    	return new ItemSystem(base);
    }
    
    @Override
	protected void build(AbstractRace base) {
        // build assumes the race is a NormalRaceContext; the cast fails otherwise.
        NormalRaceContext data = (NormalRaceContext) base;
        add(buildControllSystem(base));
        add(buildWayPointSystem(data));
        add(buildPlayerMovementSystem(base));
        add(buildGameObjectSystem(base));
        add(new TireAnimationSystem(base));
        add(buildReportSystem(base));
        
        // Civilian AI is added only when the environment has fog.
        if (base.getRaceData().env.hasFog)
            add(buildAiCivilianSystem(data));
        // Police control is added only when the race data includes a police car.
        if (base.getRaceData().policeCar != null)
            add(buildPoliceSystem(data));
        add(buildAiSystem(data));
        add(buildCollisionSystem(data));
       
        add(buildItemSystem(base));
        add(buildCharacterSkillSystem(base));
        add(buildBuffSystem(base));
        
        add(buildGhostSystem(data));
       
        add(buildTimingSystem(data));
 
        add(buildResultSystem(base));
        add(buildEffectSystem(base));
        add(buildCameraSystem(base));

        add(buildPlayerSystem(base));
        // The award system is created directly rather than through an overridable build method.
        AwardSystem awards = new AwardSystem(base);
        add(awards);
		add(buildParticleSystem(base));
        add(buildCharacterAttriSystem(base));
        add(buildCarSpecialSystem(base));
	}
    
    
}
