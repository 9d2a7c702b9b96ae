package com.telmevex.car.play.character.skill;

import com.telmevex.car.play.GameConfig;

public class ArmorSkill extends SkillBase {
	protected boolean mbInited;
	
	
	@Override
	public void update(long delta) {
		if(!mbInited && GameConfig.getInstance() != null) {			
			GameConfig.getInstance().setArmorEnabled(true);
			mbInited = true;
		}
	}
}
