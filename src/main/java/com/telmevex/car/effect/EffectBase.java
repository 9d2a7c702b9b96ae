/*
 * Default effect: it can always apply, apply does nothing, and the multiplier is 0, so subclasses
 * override only what they need.
 */
package com.telmevex.car.effect;

import com.telmevex.car.play.AbstractRace;

public class EffectBase {

    public boolean canApply(AbstractRace race, int faction) {
        return true;
    }

    public void apply(AbstractRace race, int faction) {

    }

    public float getMultiplier(AbstractRace race, int level) {
        return 0;
    }
}
