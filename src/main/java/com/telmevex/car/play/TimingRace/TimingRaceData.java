/*
 * Race data for a timing race. It passes the shared settings to NormalRaceData and adds a time
 * limit, read by the result system. It also creates one timing-race NPC car per entry in
 * npcCarData, naming each "npc" plus its index and switching off extra model objects with
 * b(false).
 */
package com.telmevex.car.play.TimingRace;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.Particle;
import com.telmevex.car.play.VectorHolder;
import com.telmevex.car.play.VehicleFactory;
import com.telmevex.car.play.RacerType;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.play.data.NamedItem;
import com.telmevex.car.play.data.NpcCarData;
import com.telmevex.car.play.data.PoliceCar;
import com.telmevex.car.play.data.RatingItem;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.scene.Scene;

public class TimingRaceData extends NormalRaceData {
	public TimingRaceData(EnvironmentConfig envData, 
            long timeLimit,  Particle[] startPosition,
            VectorHolder[] wayPoints, CarConfig playerCar,
                    NpcCarData npcData, CarConfig[] npcCarState,
                            NamedItem[] items, RatingItem[] ratingItems, PoliceCar policeCar) {
		super(envData, playerCar, npcData, npcCarState, items, ratingItems, policeCar, startPosition, wayPoints);
		
		// Stored after the superclass constructor has run, so getTimeLimit returns 0 if it is
		// called during super's construction.
		this.timeLimit = timeLimit;
	}

	private long timeLimit;
   
	public long getTimeLimit(){
		return timeLimit;
	}
   
   @Override
   protected void createNpcCars(Scene world) {
       this.npcCars = new GameEntity[npcCarData.length];
       // npcNum equals the number of created cars and sets how many waypoints
       // TimingEventSystem.placeNpcCars picks.
       npcNum = npcCars.length;
       for (int i = 0; i < npcNum; i++) {
           npcCars[i] = VehicleFactory.createNpcOfType(
                   RacerType.NPC_OF_TIMING_RACE, npcCarData[i],
                   getNpcStates(), world.getGameContext());
           npcCars[i].setName("npc" + i);
           ModelComponent mc = (ModelComponent) npcCars[i].getComponentByType(ComponentType.MODEL3D);
           // The "shadow" extra object is used without a null check, so every NPC model must
           // provide it.
           mc.getExtraObject3d("shadow").b(false);
           Object3D temp = mc.getExtraObject3d("weiyi");
           // "weiyi" is optional and changed only when present.
           if(temp != null)
        	   temp.b(false);
       }
   }
   
   @Override
   protected void init(Scene world) {
       super.init(world);
	}
}
