package com.telmevex.car.play.character.skill;

/**
 * A skill with no overrides, so it keeps all base-class behavior.
 */
public class WeloSkill_2 extends SkillBase {
	
}
