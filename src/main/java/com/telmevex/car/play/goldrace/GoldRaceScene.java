/*
 * Race scene for the gold race. On entry it stores com.threed.jpct.i.n and sets it to 2500.
 * onDestroy writes the stored value back and resets the static finished and difficulty fields to
 * false and 1.
 */
package com.telmevex.car.play.goldrace;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.SystemBuilder;

public class GoldRaceScene extends AbstractRace {
    /**
     * Static, so the values are shared across instances and last until onDestroy resets them.
     */
    public static boolean finished = false;
    public static int difficulty = 1;

    private float savedDistance;

    public GoldRaceScene(GoldRaceData raceData, SystemBuilder builder) {
        super(raceData, builder);
        difficulty = 1;

    }

    public GoldRaceData getGoldRaceData() {
        return (GoldRaceData) super.getRaceData();
    }

    @Override
    public RaceScene getRaceData() {
        return getGoldRaceData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        finished = false;
        difficulty = 1;

        // Restores the value that onEntry read.
        com.threed.jpct.i.n = savedDistance;
    }

    @Override
    protected void onEntry() {
        super.onEntry();

        savedDistance = com.threed.jpct.i.n;
        com.threed.jpct.i.n = 2500.0f;
    }
}
