/*
 * Grants the double-arrow effect through the shared skill system at initialization and again on
 * every reset.
 */
package com.telmevex.car.play.character.skill;

import com.telmevex.car.play.character.skill.SkillEffect;

public class WangSkill_2 extends SkillBase {
	
	@Override
	public void onInit() {
		CharacterSkillSystem.getInstance().addEffect(SkillEffect.DOUBLE_ARROW);
	}
	
	@Override
	public void onReset() {
		CharacterSkillSystem.getInstance().addEffect(SkillEffect.DOUBLE_ARROW);
	}
}
