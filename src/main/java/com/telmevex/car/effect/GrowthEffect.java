/*
 * Grows the selected character's track-config ratio by one step per apply call, capped at a
 * level-dependent number of steps.
 */
package com.telmevex.car.effect;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;

public class GrowthEffect extends EffectBase {
    private int limit = 0;
    private float growthRate = 0.05f;
    private int counter = 0;
    private Float baseRatio = null;


    @Override
    public void apply(AbstractRace race, int level) {
        // Other levels keep the previous limit, which starts at 0.
        if (level >= 1 && level < 3) {
            limit = 5;
        } else if (level == 3) {
            limit = 10;
        }
        counter++;
        if (counter > limit) {
            counter = limit;
        }
        // Captured once, so each step adds 5% of the original ratio instead of compounding.
        if (baseRatio == null) {
            baseRatio = ((TrackConfig)BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId)).getRatio();
        }
        // Level 2, third call: counter 3, ratio becomes base × 1.15.
        float ratio = baseRatio;
        ((TrackConfig)BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId)).setRatio(ratio + growthRate * ratio * counter);
    }

}
