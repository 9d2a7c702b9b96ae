/*
 * A component that stores a KeyedIntStore of skills set from outside and reports the SKILL type.
 * Nothing here reads the store.
 */
package com.telmevex.car.play.components;

import com.telmevex.car.play.normalrace.KeyedIntStore;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class SkillComponent extends Component {
	private KeyedIntStore skill;

	public void setSkill(KeyedIntStore skill) {
		this.skill = skill;
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}
}
