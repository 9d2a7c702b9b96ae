/*
 * Adjusts the player car model's lights each frame by comparing the model's position with the
 * position of every traffic entry. The constructor caches the player car's move and model
 * components and the race data once. update delegates to updateLights, which chooses, for each
 * entry, either a speed-driven light update or the direction-light update. onDestroy destroys both
 * cached components after the base teardown.
 */
package com.telmevex.car.play;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

public class CarLightController extends RaceSystem {
	private int carCount;
	private SimpleVector lightPosition;
	private MoveComponent moveComponent;
	private ModelComponent modelComponent;
	private NormalRaceData raceState;
	public CarLightController(NormalRaceContext context) {
		super(context.getGameContext());
		GameEntity entity  =  context.getNormalRaceData().playerCar;
		moveComponent = (MoveComponent)entity.getComponentByType(Component.ComponentType.MOVE);
		modelComponent = (ModelComponent)entity.getComponentByType(Component.ComponentType.MODEL3D);
		raceState = context.getNormalRaceData();
		// The count is read only once here, so updateLights assumes the traffic array keeps this
		// length for the whole race.
		carCount = raceState.getTrafficData().length;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		modelComponent.destroy();
		moveComponent.destroy();
	}

	@Override
	public void reset() {
		
	}
	
	@Override
	public void update(long timeElapsed) {
		updateLights();
	}
	
	private void updateLights() {
		SimpleVector destPosition = modelComponent.position(GameUtil.vectorOrigin);
		float speed = 0.0f;
		float distance = 0.0f;
		// Each traffic entry causes one of the two model updates, so the model gets carCount calls
		// per frame, and none when there is no traffic.
		for (int k = 0; k < carCount; k++) {
			lightPosition = raceState.trafficData[k].getVector();
			// The result of h is scaled by 0.01 before the test against 30: a raw 2500 gives 25
			// and takes the speed branch, while 3500 gives 35 and takes the direction-light
			// branch.
			distance = destPosition.h(lightPosition) * 0.01f;
			if (distance <= 30.0f) {
				speed = moveComponent.getTotalSpeed();
				modelComponent.updateLightPos(speed);
			} else {
				modelComponent.updateDirectionLight();
			}
		}
	}

}
