/*
 * Gathers the AI components of chosen NPC cars once, at construction, and forwards reset and the
 * per-frame update to each of them in index order.
 */
package com.telmevex.car.play.ai;

import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class CarAiGroup {

	private int count;
	private AiComponent[] aiComponents;
	
	/**
	 * Each carIndex entry indexes npcCars; an empty array yields a group whose calls do nothing.
	 */
	public CarAiGroup(NormalRaceContext race, int[] carIndex) { 
		count = carIndex.length;
		aiComponents = new AiComponent[count];
		
		for (int i=0; i<count; ++i) {
			aiComponents[i] = 
				(AiComponent)race.getNormalRaceData().npcCars[carIndex[i]]
		           .getComponentByType(ComponentType.AI);
		}
	}	
	
	public void resetAll() {
		for (int i=0; i<count; ++i) {
			aiComponents[i].reset();
		}
	}
	
	public void updateAll(long updateTime) {
		for (int i=0; i<count; ++i) {
			aiComponents[i].update(updateTime);
		}
	}
	
}
