/*
 * Drives a fixed group of civilian cars along their waypoints. The constructor caches each
 * entity's model, move and waypoint components in parallel arrays indexed by car, and update
 * passes every car through moveCar once per frame. moveCar updates the car's speed, calls
 * steerTowardTarget to blend its orientation toward the next waypoint, then turns a capped travel
 * distance into a translation. The scratch vectors are shared by all cars, so one car's moveCar
 * must finish before the next car's starts.
 */
package com.telmevex.car.play.ai;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.Particle;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.math.VectorMath;

// 共享的市民交通逻辑
public abstract class CivilianBase {
	// 临时向量，减少分配成本
	protected SimpleVector direction = SimpleVector.a();
	protected SimpleVector objectOrientation = SimpleVector.a();
	protected SimpleVector desiredVelocity = SimpleVector.a();
	protected SimpleVector velocityDelta = SimpleVector.a();
	protected SimpleVector steering = SimpleVector.a();
	protected SimpleVector steeringRaw = SimpleVector.a();
	protected SimpleVector upVector = SimpleVector.a(0.0F, 1.0F, 0.0F);
	protected SimpleVector rotation = SimpleVector.a();
	protected SimpleVector targetOffset = SimpleVector.a();
	/**
	 * Parallel arrays: index i in models, moves, waypoints and the factor arrays refers to
	 * civilianEntities[i], as filled by the constructor.
	 */
	protected GameEntity[] civilianEntities;
	protected ModelComponent[] models;
	protected int count;
	protected MoveComponent[] moves;
	protected WaypointComponent[] waypoints;
	protected MovingType moveType;
	/**
	 * Per-car multiplier on the travel distance in moveCar; it starts at 1 and reset2 sets it back
	 * to 1.
	 */
	protected float[] speedFactors;
	protected float[] throttleFactors;
	/**
	 * Not allocated here; a subclass has to create it before using it.
	 */
	protected float[] laneOffsets;
	
	public CivilianBase(GameEntity[] civilians) {
		count = civilians.length;
		this.civilianEntities = civilians;
		models = new ModelComponent[count];
		moves = new MoveComponent[count];
		waypoints = new WaypointComponent[count];
		speedFactors = new float[count];
		throttleFactors = new float[count];
		for (int i = 0; i < count; i++) {
			models[i] = (ModelComponent)civilians[i].getComponentByType(ComponentType.MODEL3D);
			moves[i] = (MoveComponent)civilians[i].getComponentByType(ComponentType.MOVE);
			waypoints[i] = (WaypointComponent)civilians[i].getComponentByType(ComponentType.WAYPOINT);
			speedFactors[i] = 1.0F;
			throttleFactors[i] = 1.0F;
		}
		
	}
	
	/**
	 * Clears the speed lock that stop sets, on every car's move component.
	 */
	public void start() {
		MoveComponent[] moves = this.moves;
		for (MoveComponent move : moves) {
			move.setSpeedLocked(false);
		}
	}
	
	/**
	 * Resets each car's waypoint, model and move components and restores both factors to 1; the
	 * scratch vectors keep their contents.
	 */
	public void reset2() {
		for(int i = 0; i < count; i++) {
			waypoints[i].reset();
			models[i].reset();
			moves[i].reset();
			this.speedFactors[i] = 1.0F;
			this.throttleFactors[i] = 1.0F;
		}
		
	}
	
	public void stop() {
		MoveComponent[] moves = this.moves;
		for (MoveComponent move : moves) {
			move.setSpeedLocked(true);
		}
	}
	
	public void update(long delta) {
		for(int i = 0; i < count; i++) {
			moveCar(delta, i);
		}
		
	}
	
	/**
	 * Builds the steering target in desiredVelocity from the next waypoint's velocity with factor
	 * 100, its position, and its transform scaled by scale times the waypoint speed. It derives
	 * direction from that target and the car's position, then blends the model's current
	 * orientation toward it. The results are left in steering, steeringRaw, velocityDelta and
	 * desiredVelocity for moveCar to read.
	 */
	protected void steerTowardTarget(long updateTime, ModelComponent model, MoveComponent move, WaypointComponent waypoint) {
		// 生成新的目标
		Particle target = waypoint.getNextWaypoint();
		desiredVelocity.b(target.getVelocity());
		desiredVelocity.c(100.0F);
		desiredVelocity.l(target.getPosition());
		target.getTransform().b(this.velocityDelta);
		this.velocityDelta.c(target.getScale() * waypoint.getSpeed());
		desiredVelocity.l(this.velocityDelta);
		SimpleVector posCenter = model.position(GameUtil.vectorOrigin);
		// 调整到目标
		direction.b(desiredVelocity);
		direction.m(posCenter);
		direction.d(direction);
		model.getObject3d().f(this.objectOrientation);
		// Blend factor is updateTime over 200000/currentSpeed, clamped to 0..1: at speed 200 and
		// 16 ms it is 16/1000 = 0.016, so faster cars turn more per frame.
		float progress = RandomUtil.clamp((float)(updateTime / (200000.0F / move.getCurrentSpeed())), (float)0.0F, (float)1.0F);
		VectorMath.interpolate(this.objectOrientation, direction, progress, this.steering);
		this.steeringRaw.b(this.steering.x, this.steering.y, this.steering.z);
		SimpleVector heading = model.getObject3d().f(GameUtil.vectorFront);
		model.getObject3d().a(this.steeringRaw, this.upVector);
		this.targetOffset.b(heading);
		this.targetOffset.m(this.steeringRaw);
		
	}
	
	protected void moveCar(long advanceMs, int carId) {
		// 如果是时间拉伸（SLOW_TIME魔法生效）
        // 应用慢动作
        if (CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME)) {
            // The compound assignment multiplies as float and truncates back to long, so 16 ms
            // becomes 1 ms and any step under 10 ms becomes 0.
            advanceMs *= 0.1f;  // 0.1倍速度（10倍慢放）
        }
		// 获取组件
		MoveComponent move = this.moves[carId];
		ModelComponent model = this.models[carId];
		WaypointComponent waypoint = this.waypoints[carId];
		// 如果无法移动，则停止
		if (!move.isEnabled()) {
			return;
		}
		
		// 获取速度
		move.updateSpeed(advanceMs);
		// 限制速度
		if (move.getCurrentSpeed() < 0.0F) {
			// A negative speed is replaced by a tiny positive one, so the 200000/currentSpeed
			// divisor in steerTowardTarget stays positive.
			move.setCurrentSpeed(1.0E-5F);
		}
		
		// 换弯
		this.steerTowardTarget(advanceMs, model, move, waypoint);
		// 获取车头朝向
		model.heading(this.desiredVelocity);
		// 限制距离
		float distance = move.getTotalSpeed() * (float)advanceMs * 0.001F * this.speedFactors[carId];
		if (distance >= 180.0F) {
			distance = 180.0F;
		}
		
		this.desiredVelocity.c(distance);
		// applyBrake reads velocityDelta.x after this call, so the order of the two calls matters.
		waypoint.resolveCollision(advanceMs, this.velocityDelta, this.desiredVelocity, this.steering, 1);
		// 应用刹车
		move.applyBrake(this.velocityDelta.x, waypoint.isOnStraight());
		// When the waypoint reports landed, rotation is zeroed so no steering enters the step;
		// otherwise steering is combined into rotation.
		if (waypoint.isLanded()) {
			this.rotation.b(0.0F, 0.0F, 0.0F);
		} else {
			this.rotation.l(this.steering);
		}
		
		this.desiredVelocity.l(this.rotation);
		// 移动到目标位置
		model.translate(this.desiredVelocity);
		// The same final step both moves the model and is handed to the move component.
		this.moves[carId].addExtraVelocity(this.desiredVelocity);
		
	}
}
