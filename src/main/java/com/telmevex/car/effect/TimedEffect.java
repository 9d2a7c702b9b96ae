/*
 * Cooldown-style effect: apply sets the static active flag, and canApply decides from the static
 * startTime whether it may run again.
 */
package com.telmevex.car.effect;

import com.telmevex.car.play.AbstractRace;

public class TimedEffect extends EffectBase {
    /**
     * 5000 for levels 1–3 and 10000 for level 4; other levels keep the previous value, 0 at first.
     */
    private long duration = 0;
    public static boolean active = false;
    public static long startTime = 0;

    @Override
    public boolean canApply(AbstractRace race, int level) {
        if (level >= 1 && level < 4) {
            duration = 5000;
        } else if (level == 4) {
            duration = 10000;
        }

        // startTime is compared directly with duration. Example: level 2 with startTime 6000 and
        // active set resets both and allows; startTime 3000 refuses.
        if (startTime != 0) {
            if (startTime > duration && active) {
                active = false;
                startTime = 0;
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public void apply(AbstractRace race, int level) {
        active = true;
    }
}
