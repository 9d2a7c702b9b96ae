/*
 * Level-to-multiplier table: 0 gives 0.1, 1 and 2 give 0.2, 3 gives 0.4, 4 gives 0.5, and any
 * other level, negative or above 4, gives 0.
 */
package com.telmevex.car.effect;

import com.telmevex.car.play.AbstractRace;

public class LowLevelEffect extends EffectBase {

    @Override
    public float getMultiplier(AbstractRace race, int level) {
        float multiplier = 0;
        if (level == 0) {
            multiplier = 0.1f;
        } else if (level >= 1 && level < 3) {
            multiplier = 0.2f;
        } else if (level == 3) {
            multiplier = 0.4f;
        } else if (level == 4) {
            multiplier = 0.5f;
        }
        return multiplier;
    }
}
