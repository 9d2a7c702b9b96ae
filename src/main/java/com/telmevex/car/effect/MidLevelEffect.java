/*
 * Multiplier table: levels 2 and 3 give 0.3, level 4 gives 0.4, level 5 gives 1, and anything
 * else, including 0, 1 and above 5, gives 0.
 */
package com.telmevex.car.effect;

import com.telmevex.car.play.AbstractRace;

public class MidLevelEffect extends EffectBase {

    @Override
    public float getMultiplier(AbstractRace race, int level) {
        float multiplier = 0;
        if (level >= 2 && level < 4) {
            multiplier = 0.3f;
        } else if (level >= 4 && level < 5) {
            multiplier = 0.4f;
        } else if (level == 5) {
            multiplier = 1f;
        }
        return multiplier;
    }
}
