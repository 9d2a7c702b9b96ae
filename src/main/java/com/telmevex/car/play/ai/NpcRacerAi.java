/*
 * Moves every NPC racer through the shared CivilianBase movement. Each car gets a random lane
 * offset, and its speed eases toward a target. The model gets an extra rotation when vibration is
 * enabled, and particles spawn while the car is displaced.
 */
package com.telmevex.car.play.ai;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.config.GameConfig;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;

/**
 * Movement of the NPC racers.
 * 
 */
public class NpcRacerAi extends CivilianBase {

	protected AiComponent[] aiComponents;

	public NpcRacerAi(GameEntity[] npcs) {
		super(npcs);

		moveType = MovingType.AIMoving_Racer;

		aiComponents = new AiComponent[count];

		laneOffsets = new float[count];
		for (int i = 0; i < count; i++) {
			aiComponents[i] = (AiComponent) npcs[i]
					.getComponentByType(ComponentType.AI);
			// The value is 0.9r - 0.45 for the random r, so r = 0.5 gives 0 and r = 0 gives -0.45.
			// The same value is handed to the waypoint's setSpeed.
			laneOffsets[i] = (RandomUtil.nextFloat() * 0.45f) * 2.0f - 0.45f;
			waypoints[i].setSpeed(laneOffsets[i]);
		}
	}

	// turn the car model by the signed angle between the two direction vectors
	private void rotateCar(int objectIndex) {
		SimpleVector posOrigin = GameUtil.vectorOrigin;
		SimpleVector posWorld = objectOrientation.a(this.direction, posOrigin);

		float bisInductionAngle;
		float direction = 1;
		if (posWorld.y <= 0) {
			direction = -1;
		}
		SimpleVector fwd = objectOrientation;
		SimpleVector rt = this.direction;
		bisInductionAngle = direction * rt.k(fwd);

		SimpleVector eulerAngule = models[objectIndex].eulerAngles;
		// The signed value is added to the current yaw, so the rotation builds up across frames
		// rather than replacing the yaw.
		eulerAngule.y = bisInductionAngle + eulerAngule.y;
	}

	/**
	 * Only the target is set here; update then moves the actual speed factor toward it over time.
	 */
	public void setSpeedFactor(int objectIndex, float target) {
		throttleFactors[objectIndex] = target;
	}

	@Override
	public void update(long time) {
		for (int index = 0; index < count; index++) {
			// if is deactivate, stop moving!!
			if (!aiComponents[index].isDeactivate()) {
				moveCar(time, index);
			}
			// Speed moves toward the target by 0.0003 per unit of time and is clamped so it never
			// overshoots. For example, time 100 moves 0.5 toward 1.0, giving 0.53. This easing
			// also runs for deactivated cars.
			if (throttleFactors[index] > speedFactors[index]) {
				speedFactors[index] = Math.min(throttleFactors[index], speedFactors[index] + time * 0.0003f);
			} else if (throttleFactors[index] < speedFactors[index]) {
				speedFactors[index] = Math.max(throttleFactors[index], speedFactors[index] - time * 0.0003f);
			}
		}
	}

	/**
	 * Steer the car and spawn particles while it is displaced.
	 */
	@Override
	protected void steerTowardTarget(long elapsed, ModelComponent model,
			MoveComponent move, WaypointComponent waypoint) {
		super.steerTowardTarget(elapsed, model, move, waypoint);

		// particle effect
		if (Math.abs(targetOffset.x) >= 0.001f
				&& Math.abs(targetOffset.y) >= 0.001f
				&& Math.abs(targetOffset.z) >= 0.001f) {
			ParticleManager.getInstance().spawn(model.getObject3d(), "yanwu");
		}

	}

	@Override
	public void reset2() {
		super.reset2();
		for (int i = 0; i < count; i++) {
			// Offsets are rolled again after the base reset, so each round uses new ones.
			laneOffsets[i] = (RandomUtil.nextFloat() * 0.45f) * 2.0f - 0.45f;
			waypoints[i].setSpeed(laneOffsets[i]);
		}
	}

	@Override
	protected void moveCar(long elapsed, int index) {
		super.moveCar(elapsed, index);
		if (GameConfig.getInstance().isVibrationEnabled()) {
			rotateCar(index);
		}
	}
}
