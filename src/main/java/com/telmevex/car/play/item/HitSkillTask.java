/*
 * Runnable posted to the main handler on a micro-air hit; reports a "hit" skill use to
 * CharacterAttriSystem.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.character.attribute.CharacterAttriSystem;

class HitSkillTask implements Runnable {
	final MicroAirItem item;
	HitSkillTask(MicroAirItem item) {
		this.item = item;
	}
	public void run() {
		CharacterAttriSystem.getInstance().onSkillUse("hit");
	}
}
