/*
 * Plugs the elimination result and HUD systems into the normal race builder by overriding its two
 * build hooks; each casts the race to NormalRaceContext, so any other AbstractRace type throws
 * ClassCastException.
 */
package com.telmevex.car.play.elimination;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceSystemBuilder;

public class EliminationSystemFactory extends NormalRaceSystemBuilder {

    @Override
    protected RaceSystem buildResultSystem(AbstractRace raceContext) {
        return new EliminationResultSystem((NormalRaceContext) raceContext);
    }

    @Override
    protected RaceSystem buildView2DSystem(AbstractRace raceContext) {
        return new EliminationView2DSystem((NormalRaceContext) raceContext);
    }

}
