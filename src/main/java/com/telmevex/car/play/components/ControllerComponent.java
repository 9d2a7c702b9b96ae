/*
 * Holds an integer level and a float timer for an entity, registered under the CONTROLLER
 * component type.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class ControllerComponent extends Component {
	public int level = 0;
	
	public float timer = 0f;
	
	@Override
	public ComponentType getType() {
		return ComponentType.CONTROLLER;
	}
}
