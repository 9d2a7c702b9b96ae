/*
 * Timing-race system builder whose result system is a DemolitionResultSystem bounded by the race
 * data's time limit.
 */
package com.telmevex.car.play.demolitionrace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.TimingRace.TimingRaceSystems;
import com.telmevex.car.play.normalrace.NormalRaceContext;

// 计时赛和撞车赛要生成不同的结果系统
public class DemolitionRaceFactory extends TimingRaceSystems {

    @Override
    protected RaceSystem buildResultSystem(AbstractRace race) {
        // Throws ClassCastException unless the race data is a DemolitionRace and the race is a
        // NormalRaceContext.
        DemolitionRace data = (DemolitionRace)race.getRaceData();
        return new DemolitionResultSystem((NormalRaceContext)race, data.getTimeLimit());
    }
    
}
