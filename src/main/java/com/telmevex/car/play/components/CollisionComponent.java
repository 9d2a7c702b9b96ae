/*
 * Holds an entity's collision shape and its per-frame collision flags. fit sizes either ellipsoid
 * half-extents in minBounds or a sphere radius, using the model's bounding values. resetState
 * clears maxBounds, velocity and every flag, but leaves radius, minBounds and offset as fitted.
 */
package com.telmevex.car.play.components;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class CollisionComponent extends Component {

	public float radius;

	public SimpleVector minBounds = new SimpleVector();

	public SimpleVector maxBounds = new SimpleVector();

	public boolean enabled;
	public boolean triggered = false;
	public boolean overlapping = false;
	public boolean landed = false;
	public SimpleVector velocity = new SimpleVector();
	public SimpleVector offset = new SimpleVector();
	public boolean collided;
	public boolean resolved = false;

	private void fitEllipsoid(Object3D model) {
		float[] bb = model.C().f();
		// bb is read as min/max pairs for x, y and z. Each half-extent gets 1 plus the offset
		// added, so a width of 4 with offset.x of 0 gives 3.
		float width = bb[1] - bb[0];
		float height = bb[3] - bb[2];
		float depth = bb[5] - bb[4];
		minBounds.x = 1.0f + width / 2.0f + offset.x;
		minBounds.y = 1.0f + height / 2.0f + offset.y;
		minBounds.z = 1.0f + depth / 2.0f + offset.z;
	}

	private void fitSphere(Object3D model) {
		float[] bb = model.C().f();
		float width = bb[1] - bb[0];
		float height = bb[3] - bb[2];
		float depth = bb[5] - bb[4];
		// The radius is half the largest extent, so extents 4, 6 and 2 give 3. The offset is not
		// used here.
		float tmp = (width > height) ? width : height;
		tmp = (tmp > depth) ? tmp : depth;
		radius = tmp * 0.5f;
	}

	public void fit(Object3D model, CollisionShape shape) {
		// A null shape throws NullPointerException from the enum switch.
		switch (shape) {
		case ELLIPSOID:
			fitEllipsoid(model);
			break;
		case SPHERICAL:
			fitSphere(model);
			break;
		}
	}

	public void resetState() {
		maxBounds.b(0.0f, 0.0f, 0.0f);
		velocity.b(0.0f, 0.0f, 0.0f);
		enabled = false;
		collided = false;
		resolved = false;
		triggered = false;
		overlapping = false;
		landed = false;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.COLLISION;
	}
}
