/*
 * Adds one max-speed buff to the player car on the first update after construction or reset. The
 * flag stops repeat adds.
 */
package com.telmevex.car.play.character.skill;

import com.telmevex.car.play.buff.OriginMaxSpeedValueBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class GearSkill extends SkillBase {
	protected boolean mbInited;
	
	@Override
	public void onReset() {
		// Clearing the flag makes the next update add another buff.
		mbInited = false;
	}
	
	@Override
	public void update(long delta) {
		if(!mbInited) {			
			CharacterSkillSystem system = CharacterSkillSystem.getInstance();
			BuffComponent buffComp = (BuffComponent)system.getRace().getRaceData().playerCar.getComponentByType(ComponentType.BUFF);
			OriginMaxSpeedValueBuff boost = new OriginMaxSpeedValueBuff(-1, -1, 0.1f);
			buffComp.addBuff(boost);
			mbInited = true;
		}
	}
}
