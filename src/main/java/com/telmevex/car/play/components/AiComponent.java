/*
 * Holds an AI entity's statistics and one pending weapon. setWeapon picks a random delay from 0 up
 * to but not including 4000, and update subtracts elapsed time from it. When the delay runs out,
 * update sends one item-use event through RaceLauncher, with the parent entity as its source.
 * reset clears the pending weapon, and the deactivate flag is only stored and returned.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.play.ai.AiStatistics;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class AiComponent extends Component {
	private static final int MAX_DELAY_TIME = 4000;
	private int weapon = -1;
	private boolean isDeactivate = false;
	private int timeLeft = -1;
	private AiStatistics mAIAttribute;
	
	public AiStatistics getAiAttribute() {
		return mAIAttribute;
	}

	@Override
	public ComponentType getType() {
		return Component.ComponentType.AI;
	}
	
	public boolean isDeactivate() {
		return isDeactivate;
	}
	
	@Override
	public void reset() {
		weapon = -1;
		timeLeft = -1;
	}
	
	public void setAiAttribute(AiStatistics aiAttribute) {
		this.mAIAttribute = aiAttribute;
	}
	
	public void setDeactivate(boolean isDeactivate) {
		this.isDeactivate = isDeactivate;
	}

	/**
	 * 延迟释放
	 */
	public void setWeapon(int weapon) {
		this.weapon = weapon;
		timeLeft = RandomUtil.random.nextInt(MAX_DELAY_TIME);
	}

	public void update(long elapsedTime) {
		// A weapon of -1 means nothing is pending. For example, a delay of 2500 with 16 per update
		// survives 156 updates, leaving 2500 - 2496 = 4. It fires on the 157th update. A delay of
		// 0 fires on the first update.
		if (timeLeft >= 0 && weapon != -1) {
			timeLeft -= elapsedTime;
			if (timeLeft <= 0) {
				ItemUseEvent itemUseData = new ItemUseEvent();
				itemUseData.itemId = weapon;
				itemUseData.source = getParentGameEntity();
				RaceLauncher.sendItemMessage(itemUseData);
				// Clearing the weapon stops a second send. timeLeft stays negative until the next
				// setWeapon.
				weapon = -1;
			}
		}
	}
}
