/*
 * Carries the normal race setup plus a per-stage time table, passing every other argument
 * unchanged to the NormalRaceData constructor.
 */
package com.telmevex.car.play.elimination;

import com.telmevex.car.play.Particle;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.VectorHolder;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.NamedItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.play.normalrace.NormalRaceData;

public class EliminationRaceData extends NormalRaceData {
    //每个淘汰阶段的时长，每个阶段结束时淘汰一位
    public long[] stageTimes = null;

    public EliminationRaceData(EnvironmentConfig environment, CarConfig playerCar, NpcCarData npcCar,
            CarConfig[] npcCars, NamedItem[] namedItems, RatingItem[] ratings, PoliceCar police,
            long[] stageTimes, Particle[] crashParticles, VectorHolder[] holders) {
        super(environment, playerCar, npcCar, npcCars, namedItems, ratings, police,
                crashParticles, holders);
        this.stageTimes = stageTimes;
    }
}
