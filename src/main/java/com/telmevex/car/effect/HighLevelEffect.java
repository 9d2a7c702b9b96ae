/*
 * The multiplier is 0.2 for levels below 5, negatives included, and 0.5 for 5 and above; e.g.
 * level 4 gives 0.2 and level 7 gives 0.5.
 */
package com.telmevex.car.effect;

import com.telmevex.car.play.AbstractRace;

public class HighLevelEffect extends EffectBase {

    @Override
    public float getMultiplier(AbstractRace race, int level) {
        float multiplier = 0;
        if (level < 5) {
            multiplier = 0.2f;
        } else {
            multiplier = 0.5f;
        }
        return multiplier;
    }
}
