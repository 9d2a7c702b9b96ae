/*
 * Effect that can apply only at level 6; apply just runs the base no-op.
 */
package com.telmevex.car.effect;

import com.telmevex.car.play.AbstractRace;

public class ExtraShotEffect extends EffectBase {

    @Override
    public boolean canApply(AbstractRace race, int level) {
        return level == 6;
    }

    @Override
    public void apply(AbstractRace race, int level) {
        super.apply(race, level);
    }
}
