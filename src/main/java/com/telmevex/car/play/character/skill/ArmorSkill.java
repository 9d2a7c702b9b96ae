/*
 * On the first update where BuffManager exists, marks it as overridden once.
 */
package com.telmevex.car.play.character.skill;

import com.telmevex.car.play.BuffManager;

public class ArmorSkill extends SkillBase {
	protected boolean mbInited;
	
	
	@Override
	public void update(long delta) {
		if(!mbInited && BuffManager.getInstance() != null) {			
			BuffManager.getInstance().markOverridden(true);
			mbInited = true;
		}
	}
}
