/*
 * Timing-race data for the demolition race, differing only in how NPC cars are built: each one
 * comes from its npcCarData entry through VehicleFactory with the demolition-race racer type. The
 * constructor forwards everything except variant to TimingRaceData and keeps variant in its own
 * field.
 */
package com.telmevex.car.play.demolitionrace;

import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.Particle;
import com.telmevex.car.play.RacerType;
import com.telmevex.car.play.TimingRace.TimingRaceData;
import com.telmevex.car.play.VectorHolder;
import com.telmevex.car.play.VehicleFactory;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.NamedItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.scene.Scene;

// 专属的撞车赛数据，主要是添加npc车辆，
// npc车辆和普通赛道的车辆加载类型不一样
public class DemolitionRace extends TimingRaceData
{

    private int variant;

    public DemolitionRace(EnvironmentConfig stage, long duration,
                               int variant, Particle[] wayPoints,
                               VectorHolder[] actPoint, CarConfig playerConfig,
                               NpcCarData enemies, CarConfig[] npcConfigs,
                               NamedItem[] props, RatingItem[] starProgress,
                               PoliceCar police)
    {
        super(stage, duration, wayPoints, actPoint, playerConfig, enemies, npcConfigs, props, starProgress, police);
        this.variant = variant;
    }

    @Override
    protected void createNpcCars(Scene scene)
    {
        // Sizes the NPC array from npcCarData and keeps npcNum equal to its length, so an empty
        // npcCarData creates no cars.
        npcCars = new GameEntity[npcCarData.length];
        npcNum = npcCars.length;
        for (int i=0; i<npcNum; ++i) {
            npcCars[i] = VehicleFactory.createNpcOfType(RacerType.NPC_OF_DEMOLITION_RACE, npcCarData[i], npcStates, scene.getGameContext());
            // Names follow the index: npc0, npc1 and so on.
            npcCars[i].setName("npc" + i);

            DebugUtils.checkNotNull(npcCars[i]);
        }
    }

}
