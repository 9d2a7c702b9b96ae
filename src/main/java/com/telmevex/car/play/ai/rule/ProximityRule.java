/*
 * Condition on how close a car is to the lead car, compared by squared distance. With checkEnabled
 * false it always holds.
 */
package com.telmevex.car.play.ai.rule;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.math.VectorMath;

public class ProximityRule implements Condition {

	private float distance;
	private float distanceSquared;
	private Object3D modelA;
	private Object3D otherModel;
	private GameEntity car;
	private AbstractRace race;
	private int slot;
	private boolean checkEnabled = false;

	public ProximityRule(AbstractRace race, int slot, float distance, GameEntity car, GameEntity other, boolean checkEnabled) {
		this.race = race;
		this.slot = slot;
		this.distance = distance;
		// Squaring once here lets evaluate compare without a square root: distance 30 gives 900.
		this.distanceSquared = this.distance * this.distance;
		this.car = car;
		this.modelA = ((ModelComponent)car.
				getComponentByType(ComponentType.MODEL3D)).getObject3d();
		this.checkEnabled = checkEnabled;
		if(other != null) {
			this.otherModel = ((ModelComponent) other.
					getComponentByType(ComponentType.MODEL3D)).getObject3d();
		}
	}

	@Override
	public void attach(RuleNode rule) {
	}

	@Override
	public boolean evaluate(long delta) {
		boolean result = true;
		if (checkEnabled) {
			GameEntity leadCar = LeadCarFinder.findLeadCar(race, car);
			// If no lead car is found, the rule fails.
			if(leadCar == null) result = false;
			else {
				// The other model is replaced by the lead car's on every check, so the model from
				// the constructor is not used here.
				otherModel = ((ModelComponent) leadCar.getComponentByType(ComponentType.MODEL3D)).getObject3d();
				// The result is the squared distance between the shared GameUtil.vectorOrigin and
				// vectorFront after these two calls. With distance 30, a squared value of 400
				// passes and 1000 does not.
				modelA.h(GameUtil.vectorOrigin);
				otherModel.h(GameUtil.vectorFront);
				result = VectorMath.distanceSquared(GameUtil.vectorOrigin, GameUtil.vectorFront) <= distanceSquared;
			}
		}
		return result;
	}
}
