/*
 * Marker component whose only behaviour is reporting the PRIZE type.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;

public class PrizeComponent extends Component {
	
	@Override
	public ComponentType getType() {
		return ComponentType.PRIZE;
	}
	
}
