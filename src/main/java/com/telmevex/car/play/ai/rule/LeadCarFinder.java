/*
 * Finds, for a given car, the car whose score level is exactly one below its own. It checks the
 * player car first, then scans the NPC cars through a static cache of their model components. That
 * cache is shared by every call and is rebuilt whenever isCacheStale reports a changed NPC count
 * or model reference.
 */
package com.telmevex.car.play.ai.rule;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;

public class LeadCarFinder {
	
	protected static ModelComponent[] npcModels;

	public static GameEntity findLeadCar(AbstractRace raceContext, GameEntity car) {
		ModelComponent carModel = (ModelComponent) car.getComponentByType(ComponentType.MODEL3D);
		// cache the npc models, rebuilt when the npc cars change
		int npcCount = raceContext.getRaceData().npcNum;
		// Rebuilds the cache only when the NPC count or any NPC's model reference differs, so
		// repeated calls reuse the array.
		if (isCacheStale(raceContext, npcCount)) {
			npcModels = new ModelComponent[npcCount];
			for (int i = 0; i < npcModels.length; i++) {
				npcModels[i] = (ModelComponent) raceContext.getRaceData().npcCars[i]
						.getComponentByType(ComponentType.MODEL3D);
			}
		}
		
		GameEntity leadCar = null;
		int carScore = ((ScoreComponent)car.getComponentByType(ComponentType.SCORE)).level;
		GameEntity playerCar = raceContext.getRaceData().playerCar;
		int playerScore = ((ScoreComponent)playerCar.getComponentByType(ComponentType.SCORE)).level;
		// Level 0 has nothing below it, so there is no lead car. Example: carScore 3 and player
		// level 2 returns the player without scanning NPCs.
		if(carScore == 0) leadCar = null;
		else if(carScore - 1 == playerScore) leadCar = playerCar;
		else {
			for(int i = 0; i < npcCount; i++) {
				// The caller's own model reference is skipped, so a car never becomes its own
				// lead.
				if(npcModels[i] == carModel) continue;	// 排除自己
				GameEntity compareCar = npcModels[i].getParentGameEntity();
				int compareScore = ((ScoreComponent)npcModels[i]
						.getComponent(ComponentType.SCORE)).level;
				// Later matches overwrite earlier ones, so the highest-index NPC at level
				// carScore-1 wins; if none match, the result stays null.
				leadCar = (carScore - 1 == compareScore) ? compareCar : leadCar;
			}
		}
		return leadCar;
	}

	private static boolean isCacheStale(AbstractRace raceContext, int npcCount) {
		if (npcModels == null || npcModels.length != npcCount) return true;
		for (int i = 0; i < npcCount; i++) {
			if (npcModels[i] != raceContext.getRaceData().npcCars[i]
					.getComponentByType(ComponentType.MODEL3D)) return true;
		}
		return false;
	}
}
