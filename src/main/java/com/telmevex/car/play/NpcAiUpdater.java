/*
 * An entity callback that, for each model group it is handed, forwards its stored AI index to the
 * owning AiCollisionSystem. NPCs go to handleAiCollision and civilians to setPlayerCar, while
 * police call handlePoliceCollision with no index.
 */
package com.telmevex.car.play;

import com.telmevex.woo3d.entity.EntityHandler;
import com.telmevex.woo3d.entity.ModelGroup;

/**
 * AI 更新
 */
class NpcAiUpdater implements EntityHandler {
	
	/**
	 * 拥有者
	 */
	final AiCollisionSystem owner;
	
	/**
	 * ai 索引
	 */
	private int aiIndex;
	
	/**
	 * ai 类型
	 */
	private AiType aiType;
	
	NpcAiUpdater(AiCollisionSystem gs, int ai, AiType aiType) {
		owner = gs;
		aiIndex = ai;
		this.aiType = aiType;
	}

	@Override
	public void onModelGroup(ModelGroup modelGroup) {
		if (AiType.AI_NPC == aiType) {
			owner.handleAiCollision(aiIndex);	
		} else if (AiType.AI_CIVILIAN == aiType) {
			owner.setPlayerCar(aiIndex);
		} else if (AiType.AI_POLICE == aiType) {
			owner.handlePoliceCollision();
		}
	}
}
