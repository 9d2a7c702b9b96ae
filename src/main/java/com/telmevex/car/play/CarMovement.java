/*
 * Moves the player car each frame: it turns the heading from steering input and track waypoints,
 * runs a turn-animation state machine, builds a velocity from the heading and speed, corrects that
 * velocity with a collision query, then hands it to the move component. Control flows from update
 * through updateHeading, updateMovementState, applyVelocity and applyCollision, in that order.
 * Frames are linked by shared fields: heading and lastHeading give the per-frame turn,
 * displacement carries the previous velocity, and collisionBlend carries a collision into the next
 * frame's damping. The tuning fields are static, so every instance shares the values last written
 * by configure, the constructor or onPreStart.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.config.GameConfig;
import com.telmevex.car.play.buff.BuffCategory;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.CollisionComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.ControlConfig;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.util.Engine;

/**
 * 基于位移、速度的物理碰撞(反馈以速度的方式运动)
 * 
 */
public class CarMovement extends PlayerMovement {
	/**
	 * Step limit passed to RandomUtil.approach in applyTurnInput as 30 * dt * 0.001; at dt = 20
	 * that is 0.6 per frame.
	 */
	private static float turnAcceleration = 30.0F;

	/**
	 * Weight of the per-frame pull toward the track in alignToTrack; overwritten by configure, and
	 * the boost variant is used while max speed exceeds base speed.
	 */
	protected static float steerSmoothing = 0.05F;

	protected static float steerSmoothingBoost = 0.15F;

	/**
	 * Window in radians: alignToTrack only pulls the heading when the absolute angle error is
	 * below this (or its boost value).
	 */
	protected static float snapAngle = 0.3F;

	protected static float snapAngleBoost = 0.9F;

	/**
	 * Set to scale / 10 by configure, then replaced in onPreStart by the acceleration limit; after
	 * that it only feeds the turn speed in applyTurnInput.
	 */
	protected static float speedFactor = 0.0F;

	/**
	 * Weight given to the previous frame's displacement in applyVelocity, unless collisionBlend
	 * overrides it for one frame.
	 */
	private static float moveDamping;

	/**
	 * Previous frame's velocity; null until the first applyVelocity and again after reset, which
	 * makes applyVelocity reseed it.
	 */
	private SimpleVector displacement;

	/**
	 * Signed steering rate, eased toward its target each frame and zeroed when there is no
	 * steering input.
	 */
	private float turnVelocity = 0.0F;

	/**
	 * Unwrapped yaw in radians; alignToTrack works on a copy wrapped to -π..π and adds the whole
	 * turns back.
	 */
	private float heading = 0.0F;

	/**
	 * Heading at the end of the previous update; heading - lastHeading is the per-frame turn used
	 * by friction, the animation and steering detection.
	 */
	private float lastHeading = 0.0F;

	private SimpleVector velocity = new SimpleVector(); // speedY=0

	/**
	 * One-shot damping: handleCollision sets it to 0.4 and the next applyVelocity uses it instead
	 * of moveDamping, then clears it.
	 */
	private float collisionBlend = 0.0F;

	private SimpleVector collisionNormal = new SimpleVector(); // collisionNormal.y=0;

	/**
	 * Scratch vectors shared by alignToTrack and isTurningSharply; each call refills them, so
	 * nothing is kept between calls.
	 */
	private SimpleVector nextPoint = new SimpleVector();

	private SimpleVector currentPoint = new SimpleVector();

	protected SimpleVector trackDirection = new SimpleVector();

	/**
	 * Signed shortest angle from the wrapped heading to the track angle, left in place for
	 * subclasses.
	 */
	protected float angleError = 0.0F;

	private SimpleVector referenceAxis = SimpleVector.a(0.0F, 0.0F, 1.0F);

	/**
	 * Cycles NONE, STARTING, KEEPING, ENDING, back to NONE inside updateMovementState.
	 */
	protected MovementState movementState = MovementState.NONE;

	protected float targetHeading = 0.0F;

	/**
	 * Extra yaw added only to the model rotation; facing, and so the motion, uses heading alone.
	 */
	protected float headingOffset = 0.0F;

	/**
	 * Timers in milliseconds, accumulated from dt by updateMovementState and cleared on reset.
	 */
	protected float settleTimer = 0.0F;

	protected float endTimer = 0.0F;

	protected float recoverTimer = 0.0F;

	protected float startDelay = 0.0F;

	/**
	 * Movement direction, rebuilt each update from heading before applyVelocity reads it.
	 */
	protected SimpleVector facing = new SimpleVector();

	/**
	 * Per-bar flag captured once in the constructor and restored after every collision query.
	 */
	private boolean[] barStates;
	private MoveComponent moveComponent;
	private BuffComponent buffComponent;
	private ModelComponent modelComponent;
	private AnimationController animationController;
	private CollisionComponent collision;
	private Object3D model;
	private EffectComponent effectComponent;
	private Object3D[] bars;
	private WaypointComponent waypoints;

	/**
	 * Every component fetched here except the animation controller is used later without a null
	 * check, so the player entity must provide all of them.
	 */
	public CarMovement(AbstractRace race) {
		super(race);
		ControlConfig config = GameInfo.getControlConfig();
		GameEntity player = race.getRaceData().playerCar;
		moveComponent = (MoveComponent) player.getComponentByType(ComponentType.MOVE);
		buffComponent = (BuffComponent) player.getComponentByType(ComponentType.BUFF);
		modelComponent = (ModelComponent) player.getComponentByType(ComponentType.MODEL3D);
		modelComponent.useDefaultShader();
		animationController = (AnimationController) player.getComponentByType(ComponentType.ANIMATION_CONTROLLER);
		collision = (CollisionComponent) player.getComponentByType(ComponentType.COLLISION);
		model = modelComponent.getObject3d();
		effectComponent = (EffectComponent) player.getComponentByType(ComponentType.EFFECT);

		// Static, so the instance constructed last decides the damping for all instances.
		moveDamping = config.getMoveDamping();

		float scale = ((TrackConfig) BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId)).getOffset()
				+ GameUtil.getDefaultScale(PlayerInit.getInstance().selectedCharacterId);
		// Example: scale 10, power 50, angle 10 gives speedFactor 1, steerSmoothing 0.5 and
		// snapAngle about 0.1745 rad.
		configure(config.getAssistDrivePower(), config.getAssistDriveAngle(), scale);

		bars = race.getRaceData().getBar();
		// With no bars, barStates stays null and both bar loops are skipped.
		if (bars != null) {
			barStates = new boolean[bars.length];
			for (int i = 0; i < bars.length; i++) {
				barStates[i] = bars[i].g();
			}
		}

		modelComponent.eulerAngles.b(0, 0, 0);
		model.f(facing);

		waypoints = (WaypointComponent) player.getComponentByType(ComponentType.WAYPOINT);
	}

	public static void configure(float power, float angle, float scale) {
		// for 智能驾驶模式
		CarMovement.speedFactor = scale / 10.0F;

		// Boost values are three times the normal ones: steerSmoothing 0.5 gives 1.5, and
		// snapAngle 0.1745 gives about 0.5236.
		CarMovement.steerSmoothing = speedFactor * power / 100.0F;
		CarMovement.steerSmoothingBoost = steerSmoothing * 3.0F;

		// Math.PI / 180.0: 1°
		CarMovement.snapAngle = (float) (speedFactor * angle * Math.PI / 180.0);
		CarMovement.snapAngleBoost = snapAngle * 3.0F;
	}

	/**
	 * 恢复模型及障碍物可行走状态
	 */
	private void restoreBarStates() {
		// Called right after the collision query to undo enableBars, so bar flags only change for
		// the length of that query.
		model.t();
		// bars
		if (bars != null) {
			for (int i = 0; i < bars.length; i++) {
				bars[i].b(barStates[i]);
				// With shadows enabled, each bar is passed true again in the same loop, after its
				// saved flag.
				if (GameConfig.getInstance().hasShadowsEnabled()) {
					bars[i].b(true);
				}
			}
		}
	}

	/**
	 * 基于速度的移动
	 * @param dt
	 */
	private void applyVelocity(long dt) {
		// 帧移动距离
		if (displacement == null) {
			// On the first frame there is no previous displacement to blend with, so one is seeded
			// from facing and this frame's distance.
			displacement = SimpleVector.a(facing);
			displacement.c(moveComponent.getCurrentSpeed() * dt * 1.0E-3f);
		}

		float maxDisplacement = 180.0F;
		velocity.b(facing); // speedY=0
		// Distance is speed * dt / 1000: speed 1200 at dt 20 gives 24, and anything over 180 is
		// capped.
		float distance = moveComponent.getCurrentSpeed() * dt * 1.0E-3f;
		if (distance >= maxDisplacement) {
			distance = maxDisplacement;
		}
		velocity.c(distance);
		
		// 碰撞预测阻尼
		float damping = moveDamping;
		// A pending collision replaces the configured damping for this frame only, and clearing it
		// stops it from lasting longer.
		if (collisionBlend != 0) {
			damping = collisionBlend;
			collisionBlend = 0;
		}
		// With a negative speed no blending happens, and velocity keeps only this frame's capped
		// distance along facing.
		if (moveComponent.getCurrentSpeed() >= 0) {
			velocity.c(1 - damping);
			displacement.c(damping);
			velocity.l(displacement);
		}
	}

	/**
	 * 启用模型及障碍物可行走状态
	 */
	private void enableBars() {
		model.s();
		// bars
		if (bars != null) {
			for (int i = 0; i < bars.length; i++) {
				bars[i].b(true);
			}
		}
	}

	/**
	 * 按赛道自动转向
	 * @param dt
	 */
	private void updateHeading(long dt) {
		// stepIndex 0 means no steering input; resetting turnVelocity makes the next turn ease up
		// from rest.
		if (moveComponent.stepIndex != 0) {
			applyTurnInput(dt);
			heading = filterHeading(heading);
		} else {
			turnVelocity = 0.0F;
		}

		// Without waypoints the car keeps only the player's steering.
		if (waypoints.getWaypoints() != null) {
			alignToTrack(dt);
		}
	}

	/**
	 * 依赖赛道引导
	 * @param dt
	 */
	private void alignToTrack(long dt) {
		// nextPoint 下一赛道点
		nextPoint.b(waypoints.getNextWaypoint().getPosition());
		// currentPoint 当前赛道点
		currentPoint.b(waypoints.getCurrentWaypoint().getPosition());
		// trackDirection: 当前赛道点 → 下一赛道点 (单位向量)
		trackDirection.b(nextPoint);
		trackDirection.m(currentPoint);
		trackDirection.d(trackDirection);

		// 赛道方向相对参考向量的旋转方向
		float factor = trackDirection.x * referenceAxis.z - trackDirection.z * referenceAxis.x >= 0 ? 1.0F : -1.0F;
		// trackAngle: 赛道方向与参考向量夹角
		float trackAngle = trackDirection.k(referenceAxis) * factor;

		// 将 heading 映射到 -π~π
		float heading2Angle = (float) (heading + Math.PI);
		// extraPI is the floor of (heading + π) / 2π; truncation rounds negatives toward zero,
		// hence the extra -1. Example: heading -4 gives extraPI -1 and angle ≈ 2.283.
		int extraPI = heading2Angle >= 0.0F ? (int) (heading2Angle / 6.2831855F)
				: (int) (heading2Angle / 6.2831855F - 1.0f);
		float angle = (float) (heading2Angle - extraPI * 6.2831855F - Math.PI);

		float snap = snapAngle;
		float smoothing = steerSmoothing;
		if (moveComponent.getMaxSpeed() > moveComponent.getBaseSpeed()) {
			snap = snapAngleBoost;
			smoothing = steerSmoothingBoost;
		}

		angleError = Math.abs(trackAngle - angle);
		float factor2 = (trackAngle - angle) >= 0.0F ? 1.0F : -1.0F;
		// Wraps the error to the short way round: track 3.0 and angle -3.0 differ by 6.0, which
		// becomes -0.283.
		if (angleError > Math.PI) {
			angleError = 6.2831855F - angleError;
			factor2 = -factor2;
		}
		angleError = factor2 * angleError;
		// Only small errors are corrected: dt 20, smoothing 0.5 and error 0.1 move the heading by
		// 0.03 rad, rebuilt with extraPI so it stays unwrapped.
		if (Math.abs(angleError) < snap) {
			heading = extraPI * 6.2831855F
					+ (0.03F * dt * smoothing * angleError + angle);
		}
		// Overwrites the friction set by applyTurnInput with the whole heading change since the
		// last frame, including this alignment.
		moveComponent.friction = (heading - lastHeading);
	}

	/**
	 * Looks at three waypoints from the current index and builds the two segment vectors from
	 * them. The result is multiplied by 1000 and divided by the value for the current segment;
	 * anything above 0.015 counts as a sharp turn.
	 */
	private boolean isTurningSharply() {
		boolean posChange = false;
		if (waypoints.getWaypoints() != null) {
			int index1 = waypoints.getCurrentIndex();
			int index2 = Particle.nextIndex(index1, waypoints.getTrackLength());
			int index3 = Particle.nextIndex(index2, waypoints.getTrackLength());

			currentPoint.b(waypoints.getWaypoint(index2).getPosition());
			nextPoint.b(waypoints.getWaypoint(index3).getPosition());

			nextPoint.m(currentPoint);
			currentPoint.m(waypoints.getWaypoint(index1).getPosition());
			float angle1 = currentPoint.j(nextPoint);

			// 按当前赛道段长度归一化
			angle1 = angle1 * 1000 / waypoints.getCurrentWaypoint().getPosition()
					.h(waypoints.getNextWaypoint().getPosition());
			if (angle1 > 1.5E-2f) {
				posChange = true;
			}
		}
		return posChange;
	}

	private void applyTurnInput(long dt) {
		// stepIndex 2 steers negative; any other non-zero value steers positive.
		float direction = (moveComponent.stepIndex == 2) ? -1 : 1;
		float turnSpeed = direction * controlAttributeToParameter(speedFactor);

		turnVelocity = com.telmevex.woo3d.math.RandomUtil.approach(turnVelocity, turnSpeed, turnAcceleration * dt * 0.001F);

		// Example: turnVelocity 2, dt 20 and speedScale 1 add 0.04 rad to the heading this frame.
		moveComponent.friction = dt * 0.001F * turnVelocity * moveComponent.speedScale;
		heading += moveComponent.friction;
	}

	private void updateMovementState(long dt) {
		boolean keepTurning = isSteering(dt);
		// 0.4 up to speed 1100, then shrinking: speed 2200 gives 0.2.
		float offsetScale = 0.4F * Math.min(1100.0F / moveComponent.getCurrentSpeed(), 1.0F);

		// No case ends with break until ENDING, so a state change runs the next state's logic in
		// the same frame.
		switch (this.movementState) {
		case NONE:
			// startDelay stops counting just past 500 ms, and a turn can only start after that;
			// ENDING sets it back to zero.
			if (startDelay <= 500.0f) {
				startDelay += dt;
			}
			if (keepTurning && startDelay > 500.0f) {
				movementState = MovementState.STARTING;

				effectComponent.collected = true;
				effectComponent.boostSpeed = -1;

				targetHeading = heading;
				settleTimer = 0.0F;
				endTimer = 0.0F;
				recoverTimer = 0.0F;
				headingOffset = 0.0F;
			} else {
				headingOffset = 0.0F;
				return;
			}
		case STARTING:
			Engine.camera.turnEffect.setStrength(0.2f);
			// Stays in STARTING while steering and for a 200 ms grace period after. The offset
			// grows at 1.4 rad/s in the direction of the turn, clamped to ±offsetScale.
			if (keepTurning || settleTimer <= 200.0f) {
				if (heading - lastHeading > 0) {
					headingOffset = Math.min(offsetScale, headingOffset + 0.001F * dt * 1.4f);
				} else {
					headingOffset = Math.max(-offsetScale, headingOffset - 0.001F * dt * 1.4f);
				}
				if (keepTurning) {
					settleTimer = 0.0F;
				} else {
					settleTimer += dt;
				}
				return;
			} else { // 转向稳定 → KEEPING
				// Fixing the target at the yaw currently shown keeps the model from jumping when
				// the state changes.
				targetHeading = heading + headingOffset;
				movementState = MovementState.KEEPING;
			}
		case KEEPING:
			if (endTimer <= 600.0f) {
				// heading + offset now equals targetHeading, so the model's yaw stays fixed while
				// heading drifts, for 600 ms after the last steering frame.
				headingOffset = targetHeading - heading;
				if (keepTurning) {
					endTimer = 0.0F;
				}
				endTimer += dt;
				return;
			} else { // 停止转向 → ENDING
				movementState = MovementState.ENDING;
			}
		case ENDING:
			// Over 300 ms, heading and target are pulled toward each other with weights up to 0.5,
			// and the camera turn strength is set to 0.2 * recoverTimer / 300.
			if (recoverTimer <= 300.0f) {
				float recoverT = recoverTimer / 300.0f;
				targetHeading = com.telmevex.woo3d.math.RandomUtil.lerp(targetHeading, heading, recoverT / 2.0F);
				heading = com.telmevex.woo3d.math.RandomUtil.lerp(heading, targetHeading, recoverT / 2.0F);
				Engine.camera.turnEffect.setStrength(0.2f * recoverT);

				headingOffset = targetHeading - heading;
				recoverTimer += dt;
			} else {
				// The drift made during KEEPING is dropped, and heading jumps to the held target,
				// which also changes facing.
				heading = targetHeading;
				headingOffset = 0.0F;
				Engine.camera.turnEffect.setStrength(0.0f);

				movementState = MovementState.NONE;

				effectComponent.visible = true;

				startDelay = 0.0F;
			}
			break;
		default:
			movementState = MovementState.NONE;
		}
	}

	private boolean isSteering(long dt) {
		boolean pos1Change = true;
		// Below 80% of max speed the car never counts as steering: max 1500 needs at least 1200.
		float lowBound = moveComponent.getMaxSpeed() * 0.8F;
		if (!(moveComponent.getCurrentSpeed() >= lowBound)) {
			// 低于拐弯速度
			return false;
		}

		float angleDelta = heading - lastHeading;

		// 急转弯
		pos1Change = isTurningSharply();

		boolean turnDirectSnap = false;
		// True when the heading moves the same way the input points.
		if (moveComponent.stepIndex == 1 && angleDelta > 0.0F
				|| moveComponent.stepIndex == 2 && angleDelta < 0.0F) {
			turnDirectSnap = true;
		}
		// A jump of more than π in one frame is not treated as a turn.
		if (Math.abs(angleDelta) > Math.PI) {
			return false;
		} else {
			float scale = Math.min(1100.0F / moveComponent.getCurrentSpeed(), 1.0F);
			angleDelta = angleDelta * scale;
			// Only NONE and STARTING can return true. NONE needs a sharp track plus either a
			// matching turn over 0.05 or a speed buff; STARTING needs a turn over 0.02.
			if ((movementState == MovementState.NONE && Math.abs(angleDelta) > 0.05F && turnDirectSnap
					&& pos1Change)
					|| (movementState == MovementState.NONE
							&& buffComponent.hasBuff(BuffCategory.SPEED) && pos1Change)
					|| (movementState == MovementState.STARTING && Math.abs(angleDelta) > 0.02F)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Identity hook that subclasses can override to filter the steered heading.
	 */
	protected float filterHeading(float in) {
		return in;
	}

	protected void applyCollision(long dt) {
		// Collision state is only reset when the previous frame set it.
		if (collision.enabled) {
			collision.resetState();
		}
		enableBars();

		// 帧移动距离
		SimpleVector out = model.a(velocity, collision.minBounds, 2);
		restoreBarStates();

		// A returned vector that differs from velocity marks a collision.
		if (!out.equals(velocity)) {
			collision.enabled = true;
			handleCollision(out, dt);
		}
	}

	protected void handleCollision(SimpleVector adjusted, long dt) {
		// The vertical component always comes from the pre-collision velocity.
		adjusted.y = velocity.y;
		if (!collision.landed && collision.resolved) {
			velocity.b(adjusted);
		} else if (collision.landed) {
			// 物理碰撞(模拟一次碰撞)、碰撞反弹

			// 侧向滑动
			collisionNormal.b(collision.velocity);

			// The length is taken before velocity is redirected, so the bounce speed is scaled
			// from the original speed.
			float backupSpeed = velocity.c();
			velocity.d(velocity);
			collisionNormal.y = 0.0F;
			collisionNormal.d(collisionNormal);

			// Shared GameUtil scratch vector; its old contents are overwritten.
			SimpleVector tmpDirection = GameUtil.vectorTarget;
			tmpDirection.b(velocity);
			tmpDirection.c(-1.0F);
			SimpleVector slide = tmpDirection.e(collisionNormal);
			if (slide.y > 0) {
				collision.collided = true;
			} else {
				collision.collided = false;
			}

			velocity.l(collisionNormal);
			velocity.d(velocity);

			// Factor is backupSpeed * 640 / base speed: backupSpeed 20 with base speed 800 gives
			// 16.
			velocity.c(backupSpeed * 800.0F * 0.8F / moveComponent.getBaseSpeed());

			// The next applyVelocity uses 0.4 as the damping weight, and each collision also costs
			// 10% of the speed.
			collisionBlend = 0.4f;
			moveComponent.setCurrentSpeed(moveComponent.getCurrentSpeed() * 0.9f);
			// Negative speed is logged and clamped to zero.
			if (moveComponent.getCurrentSpeed() < 0) {
				Logger.info("error collision speed: " + moveComponent.getCurrentSpeed());
				moveComponent.setCurrentSpeed(0.0f);
			}
		}
	}

	@Override
	protected boolean canUpdate(RaceState state) {
		return state == RaceState.START
				|| state == RaceState.FINISHING
				|| state == RaceState.PRESTART;
	}

	@Override
	protected void onPreStart() {
		// Only the turn speed in applyTurnInput sees this value; the snap and smoothing values
		// were already computed by configure.
		speedFactor = this.moveComponent.getAccelerationLimit();
	}

	@Override
	public void reset() {
		collision.collided = false;

		heading = 0.0F;
		lastHeading = 0.0F;
		// A null displacement makes the next applyVelocity reseed it from facing.
		displacement = null;
		collision.velocity.b(0.0F, 0.0F, 0.0F);

		collisionNormal.b(0.0F, 0.0F, 0.0F);
		turnVelocity = 0.0F;
		velocity.b(0.0F, 0.0F, 0.0F);
		collisionBlend = 0.0F;

		movementState = MovementState.NONE;
		angleError = 0;
		targetHeading = 0.0F;
		headingOffset = 0.0F;
		settleTimer = 0.0F;
		endTimer = 0.0F;
		recoverTimer = 0.0F;
		startDelay = 0.0F;

		Engine.camera.turnEffect.setStrength(0.0f);

		modelComponent.reset();
		moveComponent.reset();

		// Without a model, facing is zeroed so there is no movement direction.
		if (model != null) {
			model.f(facing);
		} else {
			facing.b(0.0F, 0.0F, 0.0F);
		}
	}

	@Override
	public void update(long dt) {
		// A disabled car skips the frame entirely and keeps its lastHeading.
		if (!moveComponent.isEnabled()) {
			return;
		}

		moveComponent.updateSpeed(dt);

		// 读取转向输入
		updateHeading(dt);

		if (animationController != null) {
			// Converts the frame's turn to a rate per second: 0.02 rad over 20 ms gives 1 rad/s.
			float angleDelta = (heading - lastHeading) * 1000 / dt;
			animationController.setTargetAngle(angleDelta);
		}

		// 设置车辆自身转向
		modelComponent.clearRotation();
		// Must run after updateHeading and before the rotation, because it reads the frame's turn
		// and sets headingOffset.
		updateMovementState(dt);
		modelComponent.rotateY(heading + this.headingOffset);

		modelComponent.eulerAngles.y = heading + this.headingOffset;

		// 车辆朝向车头
		facing.b(0.0F, 0.0F, 1.0F);
		// Facing is rebuilt from +Z and heading, with x negated; headingOffset is left out, so
		// only the model's look changes.
		facing.b(heading);
		facing.x = -facing.x;

		// 预计算速度(处理collision前)
		applyVelocity(dt);

		// 物理碰撞(模拟一次碰撞)、碰撞反弹
		applyCollision(dt);

		// 更新摄像机
		updateCameraOffset(moveComponent.getTotalSpeed(), dt);

		// 速度用于平移物体
		moveComponent.applyTranslation(velocity);
		// The final velocity, after collision, both moves the car and is stored as the next
		// frame's displacement.
		moveComponent.addExtraVelocity(velocity);

		displacement.b(velocity);
		// Saved last, so the next frame measures its turn from here.
		lastHeading = heading;
	}
}
