/*
 * Component that reports the RANDOM type and holds a public float weight, with no logic of its
 * own.
 */
package com.telmevex.car.play.components;

import com.telmevex.woo3d.entity.Component;

public class RandomComponent extends Component {

    public float weight;

    @Override
    public ComponentType getType() {
        return ComponentType.RANDOM;
    }

}
