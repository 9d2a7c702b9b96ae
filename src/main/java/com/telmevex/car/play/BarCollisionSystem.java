/*
 * Attaches collision handling between the player car and each bar object in the race scene, once,
 * when the object is built. Each non-null bar gets its own CollisionHandler that pairs it with the
 * car's collision component. The per-frame update does nothing, so all behaviour lives in those
 * handlers.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class BarCollisionSystem extends RaceSystem{

	private RaceScene raceScene;
	public BarCollisionSystem(AbstractRace race) {
		super(race.getGameContext());
		this.raceScene = race.getRaceData();	
		CollisionComponent collision = (CollisionComponent) this.raceScene.playerCar.getComponentByType(ComponentType.COLLISION);
		// This call must come after raceScene is assigned, because registerBars reads the bars
		// from that field.
		registerBars(collision);
	}
	
	private void registerBars(CollisionComponent carCollision) {
		Object3D[] barObjects = raceScene.getBar();
		for(int i = 0;i < barObjects.length; i++){
			if(barObjects[i] != null){
				CollisionHandler cls = new CollisionHandler(carCollision, barObjects[i]);
				barObjects[i].a(cls);
			}
		}
	}
	
	
	@Override
	public void update(long dt) {
		
	}

}
