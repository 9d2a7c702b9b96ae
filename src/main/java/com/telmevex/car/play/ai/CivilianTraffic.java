/*
 * Extends the shared civilian driving with a per-car state machine run from update. Every car
 * starts frozen, is placed ahead of the player as normal traffic, and is frozen again once it
 * drops just behind the player. From frozen, a random accumulator can promote one car at a time to
 * a high-speed car respawned behind the player, while other frozen cars wait a random delay in
 * RESET before reappearing ahead. Normal cars push their top speeds apart and change among four
 * lanes when blocked, a paused effect component starts a timed crash animation, and a cooldown
 * limits how often a respawned car carries gold.
 */
package com.telmevex.car.play.ai;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.GoldCarrierComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.components.SearchMode;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.util.Engine;

// 市民交通逻辑（阻塞检测、换道、碰撞反应）
public class CivilianTraffic extends CivilianBase {
	// 车道配置（对应赛道中可用的 4 条活动车道）
	protected static final float[] LANE_OFFSETS = {-0.33f, -0.11f, 0.11f, 0.33f};
	/**
	 * Waypoint count of the player's track loop; safeDistance is derived from it.
	 */
	protected int loopLength;
	protected int safeDistance;
	protected boolean running;
	protected float chanceAccumulator; // 高速车投放判定的累积量
	protected int resetIndex = -1; // 当前高速行驶车辆的索引
	protected boolean active; // 是否允许重置状态的车辆重新投放
	/**
	 * Current speed the high-speed car had when freezeCar raised its max speed to 1000;
	 * releaseFrozen restores it as the max speed.
	 */
	protected float savedSpeed;
	protected long spawnCooldown = 10000L; // 距下次启用金币携带前的剩余时间
	/**
	 * Per-car timers count down in milliseconds: crash time left in CRASH, respawn delay in RESET.
	 */
	protected CivilianState[] states;
	protected long[] timers;
	protected int[] lanes;
	protected long[] laneCooldowns;
	protected Object3D[] goldFlags;
	protected GoldCarrierComponent[] goldCarriers;
	protected EffectComponent[] effects;
	/**
	 * Crash spin sense, +1 or -1, chosen in crash from the side of the impact.
	 */
	protected int[] spinDirections;
	protected SimpleVector[] rotationAxes;
	protected SimpleVector[] angularVelocities;
	protected SimpleVector[] impactVectors;
	GameEntity carEntity;
	WaypointComponent waypoints2;
	ScoreComponent scoreComponent;
	
	/**
	 * Reads the loop length and the hit counter from the player car's components. Each civilian
	 * gets brake force 50, a random lane whose offset is passed to its waypoint as speed, fresh
	 * crash vectors, a 5000 ms lane-change cooldown and its gold flag and carrier if present.
	 */
	public CivilianTraffic(AbstractRace race, GameEntity carEntity, GameEntity[] civilians) {
		super(civilians);
		this.carEntity = carEntity;
		waypoints2 = (WaypointComponent)this.carEntity.getComponentByType(ComponentType.WAYPOINT);
		scoreComponent = (ScoreComponent)this.carEntity.getComponentByType(ComponentType.SCORE);
		states = new CivilianState[count];
		for(int i = 0; i < states.length; i++) {
			states[i] = CivilianState.FREEZE;
		}
		timers = new long[count];
		effects = new EffectComponent[count];
		this.laneOffsets = new float[count];
		this.lanes = new int[count];
		this.laneCooldowns = new long[count];
		this.goldFlags = new Object3D[count];
		this.goldCarriers = new GoldCarrierComponent[count];
		this.spinDirections = new int[count];
		this.rotationAxes = new SimpleVector[count];
		this.angularVelocities = new SimpleVector[count];
		this.impactVectors = new SimpleVector[count];
		for(int i = 0; i < count; i++) {
			this.moves[i].brakeForce = 50.0F;
			this.effects[i] = (EffectComponent)civilians[i].getComponentByType(ComponentType.EFFECT);
			this.lanes[i] = RandomUtil.randomInt((int)3);
			this.laneOffsets[i] = LANE_OFFSETS[this.lanes[i]];
			this.waypoints[i].setSpeed(this.laneOffsets[i]);
			this.rotationAxes[i] = new SimpleVector();
			this.angularVelocities[i] = new SimpleVector();
			this.impactVectors[i] = new SimpleVector();
			this.laneCooldowns[i] = 5000L;
			this.goldFlags[i] = this.models[i].getExtraObject3d("goldFlag");
			this.goldCarriers[i] = (GoldCarrierComponent)this.civilianEntities[i].getComponentByType(ComponentType.GOLD_CARRIER);
			
		}
		
		this.loopLength = waypoints2.getTrackLength();
		// Integer division: a 600-waypoint loop gives 100, the window used by isAheadOf and
		// isSafeDistance.
		this.safeDistance = loopLength / 6;
		moveType = MovingType.AIMoving_Civilian;
		running = false;
	}
	
	@Override
	public void start() {
		super.start();
		// Ends any leftover high-speed run first; then only the first count/3 cars are placed near
		// and ahead of the player (9 cars give 3), and the rest keep their state until update
		// brings them in.
		this.releaseFrozen();
		int currentIndex = waypoints2.getNextIndex();
		for (int carId = 0; carId < this.count / 3; carId++) {
			this.startNearNormal(carId, currentIndex);
		}
		this.active = true;
		running = true;
	}
	
	/**
	 * Marks the car as the single high-speed car through resetIndex, saves its current speed and
	 * raises its max speed to 1000; releaseFrozen undoes all three.
	 */
	protected void freezeCar(int carIndex) {
		this.resetIndex = carIndex;
		this.savedSpeed = this.moves[carIndex].getCurrentSpeed();
		this.moves[carIndex].setMaxSpeed(1000.0F);
	}
	
	/**
	 * Respawns a car as NORMAL at a waypoint searched near and ahead of currentIndex, in a new
	 * random lane. It starts without gold and gets gold only when spawnCooldown has run out, which
	 * then restarts at 10000 ms, so at most one respawn per 10 s becomes a carrier.
	 */
	protected void startNearNormal(int carId, int currentIndex) {
		this.states[carId] = CivilianState.NORMAL;
		this.lanes[carId] = RandomUtil.randomInt((int)3);
		this.laneOffsets[carId] = LANE_OFFSETS[this.lanes[carId]];
		this.waypoints[carId].setSpeed(this.laneOffsets[carId]);
		this.waypoints[carId].setCurrentWaypoint(carId, WaypointComponent.searchIndex(currentIndex, SearchMode.AHEAD_NEAR));
		this.models[carId].getObject3d().b(true);
		this.moves[carId].reset();
		this.setActive(carId, false);
		if (this.spawnCooldown <= 0L) {
			this.setActive(carId, true);
			this.spawnCooldown = 10000L;
		}
		
	}
	
	/**
	 * Same as startNearNormal, except the waypoint is searched far ahead and out of sight; update
	 * uses it for cars leaving RESET.
	 */
	protected void startNormal(int carId, int currentIndex) {
		this.states[carId] = CivilianState.NORMAL;
		this.lanes[carId] = RandomUtil.randomInt((int)3);
		this.laneOffsets[carId] = LANE_OFFSETS[this.lanes[carId]];
		this.waypoints[carId].setSpeed(this.laneOffsets[carId]);
		this.waypoints[carId].setCurrentWaypoint(carId, WaypointComponent.searchIndex(currentIndex, SearchMode.AHEAD_FAR_OUT_OF_SIGHT));
		this.models[carId].getObject3d().b(true);
		this.moves[carId].reset();
		this.setActive(carId, false);
		if (this.spawnCooldown <= 0L) {
			this.setActive(carId, true);
			this.spawnCooldown = 10000L;
		}
		
	}
	
	/**
	 * Respawns the car behind the player as HIGH_SPEED in a random lane, with no gold.
	 */
	protected void startHighSpeed(int carId, int currentIndex) {
		// 从后方重新生成
		int nextIndex = WaypointComponent.searchIndex(currentIndex, SearchMode.BACKWARD_NEAR);
		this.states[carId] = CivilianState.HIGH_SPEED;
		this.lanes[carId] = RandomUtil.randomInt((int)3);
		this.laneOffsets[carId] = LANE_OFFSETS[this.lanes[carId]];
		this.waypoints[carId].setSpeed(this.laneOffsets[carId]);
		this.waypoints[carId].setCurrentWaypoint(carId, nextIndex);
		this.models[carId].getObject3d().b(true);
		this.moves[carId].reset();
		this.setActive(carId, false);
		
	}
	
	/**
	 * Ends the current high-speed run, if any. It restores the saved max speed and sends that car
	 * to FREEZE with timer -1, so it passes the expired-timer check at once. It also frees
	 * resetIndex so another car can be promoted.
	 */
	protected void releaseFrozen() {
		if (-1 != this.resetIndex) {
			this.moves[this.resetIndex].setMaxSpeed(this.savedSpeed);
			this.states[this.resetIndex] = CivilianState.FREEZE;
			this.timers[this.resetIndex] = -1L;
			this.setActive(this.resetIndex, false);
			this.resetIndex = -1;
		}
		
	}
	
	/**
	 * Animates a crashed car over its 1500 ms timer; elapsed is the time since the crash, and
	 * GameUtil.vectorOrigin and vectorFront are overwritten as scratch. At elapsed 200 the axis
	 * term is 200/800+0.35 = 0.6, the impact term is 3-15*200/400 = -4.5, and the last value is
	 * 200*27/400 = 13.5. After 400 ms timeScale becomes -0.2, so at 800 ms the last value is
	 * -160*27/400 = -10.8.
	 */
	protected void applyCrashMotion(int carId, long advanceMs) {
		long elapsed = 1500L - this.timers[carId];
		Object3D object3D = this.models[carId].getObject3d();
		float timeScale = elapsed > 400L ? -0.2F : 1.0F;
		RandomUtil.clamp((long)elapsed, (float)0.0F, (float)400.0F);
		// 沿旋转轴累计旋转
		GameUtil.vectorOrigin.b(this.rotationAxes[carId]);
		GameUtil.vectorOrigin.c((float)elapsed / 800.0F + 0.35F);
		// 施加市民冲击反馈
		GameUtil.vectorFront.b(this.impactVectors[carId]);
		GameUtil.vectorFront.c(3.0F - 15L * elapsed / 400.0F);
		GameUtil.vectorOrigin.l(GameUtil.vectorFront);
		object3D.a(GameUtil.vectorOrigin);
		// 施加所有旋转
		float deltaScale = 0.005F * (float)advanceMs;
		object3D.a(this.rotationAxes[carId], deltaScale * (float)elapsed / 400.0F);
		object3D.a(this.angularVelocities[carId], 0.005F * (float)advanceMs);
		object3D.a(this.impactVectors[carId], 0.018F * (float)advanceMs * ((float)elapsed / 800.0F + 0.3F) * (float)this.spinDirections[carId]);
		object3D.a(0.0F, (long)(timeScale * (float)elapsed) * 27L / 400.0F, 0.0F);
		
	}
	
	/**
	 * Registers a hit on the player's score, starts a 1500 ms CRASH timer and removes the car's
	 * gold. impactAngle is computed from the player's position relative to the civilian, and its
	 * sign picks spinDirections: negative gives 1, otherwise -1. rotationAxes is then passed that
	 * sign times 120.
	 */
	protected void crash(int carIndex) {
		scoreComponent.registerHit();
		this.states[carIndex] = CivilianState.CRASH;
		this.timers[carIndex] = 1500L;
		Engine.camera.getCamera().b(this.impactVectors[carIndex]);
		this.models[carIndex].getObject3d().e(this.angularVelocities[carIndex]);
		this.models[carIndex].getObject3d().d(this.rotationAxes[carIndex]);
		SimpleVector playerPos = ((ModelComponent)this.carEntity.getComponentByType(ComponentType.MODEL3D)).position(GameUtil.vectorOrigin);
		// 相对于市民车的玩家位置
		playerPos.m(this.models[carIndex].position(GameUtil.vectorFront));
		float impactAngle = this.impactVectors[carIndex].a(playerPos, GameUtil.vectorRight).f(this.angularVelocities[carIndex]);
		this.spinDirections[carIndex] = impactAngle < 0.0F ? 1 : -1;
		this.rotationAxes[carIndex].c(this.spinDirections[carIndex] * 120);
		this.setActive(carIndex, false);
		
	}
	
	/**
	 * Out-of-range ids such as -1 are ignored; the gold flag and the carrier are each updated only
	 * if the car has one.
	 */
	public void setActive(int carId, boolean active) {
		if (carId < 0 || carId >= this.goldCarriers.length) {
			return;
		}
		
		if (this.goldFlags[carId] != null) {
			this.goldFlags[carId].b(active);
		}
		
		if (this.goldCarriers[carId] != null) {
			this.goldCarriers[carId].setEnable(active);
		}
		
	}
	
	@Override
	public void update(long delta) {
		if (!this.running) {
			return;
		}
		
		// The cooldown keeps counting below zero; the respawn methods only test for <= 0.
		if (this.spawnCooldown > 0L) {
			this.spawnCooldown -= delta;
		}
		
		// Crashed cars are not driven here; applyCrashMotion moves them instead.
		for (int index = 0; index < this.count; index++) {
			if (this.states[index] != CivilianState.CRASH) {
				this.moveCar(delta, index);
			}
		}
		
		int carWaypointIndex = this.waypoints2.getCurrentIndex();
		for (int index = 0; index < this.count; index++) {
			int npcWaypointIndex = this.waypoints[index].getNextIndex();
			// Timers stop once they reach zero or below, so the -1 set by releaseFrozen stays as
			// it is.
			if (!(this.timers[index] <= 0L)) {
				this.timers[index] -= delta;
			}
			
			// A paused effect component counts as a collision: a car not already crashed explodes
			// and crashes, and the flag is cleared either way so each pause is handled once.
			if (this.effects[index].paused) {
				if (this.states[index] != CivilianState.CRASH) {
					ParticleManager.getInstance().spawn(this.models[index].getObject3d(), "explode");
					this.crash(index);
					SoundPlayer.getInstance().playSoundOnce(R.raw.voice_collision_break);
				}
				this.effects[index].paused = false;
			}
			
			switch (this.states[index]) {
				case NORMAL: {
					// 如果车辆落在玩家后方则冻结
					if (this.shouldSwitchLane(npcWaypointIndex, carWaypointIndex)) {
						// shouldSwitchLane returns isAheadOf, which is true once the car sits
						// within safeDistance behind the player's waypoint index; such a car is
						// retired to FREEZE without gold.
						this.states[index] = CivilianState.FREEZE;
						this.setActive(index, false);
						break;
					}
					
					this.avoidCollisions(delta, index);
					this.tryChangeLane(delta, index);
					break;
				}
				case HIGH_SPEED: {
					// Once the high-speed car is more than safeDistance from the player in both
					// directions, releaseFrozen, which acts on resetIndex, returns it to FREEZE.
					if (this.isSafeDistance(npcWaypointIndex, carWaypointIndex)) {
						this.releaseFrozen();
						break;
					}
					
					this.tryChangeLane(delta, index);
					break;
				}
				case CRASH: {
					if (this.timers[index] <= 0L) {
						this.states[index] = CivilianState.FREEZE;
					} else {
						this.applyCrashMotion(index, delta);
					}
					
					this.setActive(index, false);
					break;
				}
				case FREEZE: {
					boolean consumed = false;
					// A frozen car with an expired timer can be promoted only while no high-speed
					// car exists. With the accumulator at 0.6, a draw of 0.7 gives 1.3, so the car
					// is promoted and the sum cleared. At 0.4, a draw of 0.3 gives 0.7, which is
					// halved to 0.35 for the next try.
					if (this.timers[index] <= 0L && -1 == this.resetIndex) {
						this.chanceAccumulator += RandomUtil.random.nextFloat();
						if (this.chanceAccumulator > 1.0F) {
							this.chanceAccumulator = 0.0F;
							consumed = true;
							this.freezeCar(index);
							this.startHighSpeed(index, carWaypointIndex);
						} else {
							this.chanceAccumulator /= 2.0F;
						}
					}
					
					// Cars that are not promoted wait in RESET for 500 ms plus randomInt(3) whole
					// seconds.
					if (!consumed) {
						this.timers[index] = RandomUtil.randomInt((int)3) * 1000 + 500;
						this.states[index] = CivilianState.RESET;
					}
					break;
				}
				case RESET: {
					// RESET cars respawn far ahead only after start has set active and their delay
					// has run out; this is the last case, so nothing falls through.
					if (this.active && !(this.timers[index] > 0L)) {
						this.startNormal(index, carWaypointIndex);
					}
				}
			}
		}
		
		// Each gold flag for which g() is true is passed 0.005 per millisecond of frame time, for
		// example 0.08 for a 16 ms frame.
		for (int i = 0; i < this.goldFlags.length; i++) {
			if (this.goldFlags[i] != null && this.goldFlags[i].g()) {
				this.goldFlags[i].c(0.005F * (float)delta);
			}
		}
		
	}
	
	@Override
	protected void moveCar(long advanceMs, int carId) {
		// 慢动作技能生效时按 0.1 倍推进
		if (CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME)) {
			advanceMs *= 0.1f;
		}
		MoveComponent move = this.moves[carId];
		ModelComponent model = this.models[carId];
		WaypointComponent waypoint = this.waypoints[carId];
		if (!move.isEnabled()) {
			return;
		}
		
		move.updateSpeed(advanceMs);
		if (move.getCurrentSpeed() < 0.0F) {
			move.setCurrentSpeed(1.0E-5F);
		}
		
		// Unlike the base version, a car on a straight is set to current speed 1000 on every step,
		// and no brake is applied after resolveCollision.
		if (this.waypoints[carId].isOnStraight()) {
			move.setCurrentSpeed(1000.0F);
		}
		
		this.steerTowardTarget(advanceMs, model, move, waypoint);
		model.heading(this.desiredVelocity);
		float distance = move.getTotalSpeed() * (float)advanceMs * 0.001F * this.speedFactors[carId];
		if (distance >= 180.0F) {
			distance = 180.0F;
		}
		
		this.desiredVelocity.c(distance);
		waypoint.resolveCollision(advanceMs, this.velocityDelta, this.desiredVelocity, this.steering, 1);
		if (waypoint.isLanded()) {
			this.rotation.b(0.0F, 0.0F, 0.0F);
		} else {
			this.rotation.l(this.steering);
		}
		
		this.desiredVelocity.l(this.rotation);
		model.translate(this.desiredVelocity);
		this.moves[carId].addExtraVelocity(this.desiredVelocity);
		
	}
	
	/**
	 * Finds the first other NORMAL car whose centre is closer than half of both lengths together,
	 * compared squared so no square root is needed. If their max speeds differ by less than 60,
	 * the faster car gains and the slower loses 100 per second, clamped to 200..400. A 16 ms frame
	 * changes each by 1.6. The loop stops at the first overlap even when no speed is changed.
	 */
	protected void avoidCollisions(long delta, int carId) {
		for (int i = 0; i < this.count; i++) {
			if (carId == i || this.states[i] != CivilianState.NORMAL) {
				continue;
			}
			
			SimpleVector p1 = GameUtil.vectorOrigin;
			SimpleVector p2 = GameUtil.vectorFront;
			if (VectorMath.distanceSquared(this.models[i].position(p1), this.models[carId].position(p2)) < (this.models[i].lengthZ / 2.0F + this.models[carId].lengthZ / 2.0F) * (this.models[carId].lengthZ / 2.0F + this.models[i].lengthZ / 2.0F)) {
				if (Math.abs(this.moves[i].getMaxSpeed() - this.moves[carId].getMaxSpeed()) < 60.0F) {
					MoveComponent slower;
					MoveComponent faster;
					if (this.moves[i].getMaxSpeed() <= this.moves[carId].getMaxSpeed()) {
						slower = this.moves[i];
						faster = this.moves[carId];
					} else {
						slower = this.moves[carId];
						faster = this.moves[i];
					}
					
					faster.setMaxSpeed(RandomUtil.clamp((float)(faster.getMaxSpeed() + (float)delta * 0.001F * 100.0F), (float)200.0F, (float)400.0F));
					slower.setMaxSpeed(RandomUtil.clamp((float)(slower.getMaxSpeed() - (float)delta * 0.001F * 100.0F), (float)200.0F, (float)400.0F));
				}
				return;
			}
		}
		
	}
	
	/**
	 * True when another NORMAL car in the same lane is within 3 waypoints according to
	 * inCycleRange.
	 */
	protected boolean isLaneBlocked(int carId) {
		boolean blocked = false;
		for (int i = 0; i < this.count; i++) {
			if (carId != i && this.states[i] == CivilianState.NORMAL) {
				if (WaypointComponent.inCycleRange(this.waypoints[i].getCurrentIndex(), this.waypoints[carId].getCurrentIndex(), 3) && this.lanes[carId] == this.lanes[i]) {
					blocked = true;
					break;
				}
			}
		}
		return blocked;
	}
	
	/**
	 * The cooldown drops on every call, but a change is tried only when it has expired and the
	 * lane is blocked. Candidates are old+1, old+2 and old+3 modulo 4, so from lane 2 the order is
	 * 3, 0, 1. A lane is taken if no other NORMAL car in it is within 2 waypoints. High-speed cars
	 * may change again after 100 ms, normal cars after 1000 ms plus randomInt(2) seconds. If no
	 * lane is free, the cooldown stays expired and the next call retries.
	 */
	protected void tryChangeLane(long delta, int carId) {
		this.laneCooldowns[carId] -= delta;
		if (this.laneCooldowns[carId] <= 0L && this.isLaneBlocked(carId)) {
			int oldLane = this.lanes[carId];
			for (int i = 0; i < 4; i++) {
				int newLane = (oldLane + i) % 4;
				if (newLane == oldLane) {
					continue;
				}
				boolean moveAllowed = true;
				for (int j = 0; j < this.count; j++) {
					if (carId != j && this.states[j] == CivilianState.NORMAL) {
						// 不要移动到有车的车道
						if (WaypointComponent.inCycleRange(this.waypoints[j].getCurrentIndex(), this.waypoints[carId].getCurrentIndex(), 2) && newLane == this.lanes[j]) {
							moveAllowed = false;
						}
					}
				}
				
				if (moveAllowed) {
					this.lanes[carId] = newLane;
					this.laneOffsets[carId] = LANE_OFFSETS[this.lanes[carId]];
					this.waypoints[carId].setSpeed(this.laneOffsets[carId]);
					if (this.states[carId] == CivilianState.HIGH_SPEED) {
						this.laneCooldowns[carId] = 100L;
					} else {
						this.laneCooldowns[carId] = RandomUtil.randomInt((int)2) * 1000 + 1000;
					}
					
					return;
				}
			}
		}
		
	}
	
	protected boolean shouldSwitchLane(int npcWaypointIndex, int carWaypointIndex) {
		return this.isAheadOf(npcWaypointIndex, carWaypointIndex);
	}
	
	// 车辆是否刚落在玩家后方？
	protected boolean isAheadOf(int npcWaypointIndex, int carWaypointIndex) {
		// relativePos is the car's index minus the player's, moved down by one loop when it
		// exceeds loopLength - safeDistance to handle wrap-around. With loop 600 and safeDistance
		// 100, car 595 and player 10 give 585, wrapped to -15, which lies in (-100, 0). A car on a
		// tracked waypoint also needs the player untracked or on the same segment.
		boolean ahead = false;
		int relativePos = npcWaypointIndex - carWaypointIndex;
		if (relativePos > this.loopLength - this.safeDistance) {
			relativePos -= this.loopLength;
		}
		
		if (relativePos < 0 && relativePos > -this.safeDistance) {
			if (WaypointComponent.hasTrack(npcWaypointIndex)) {
				if (!WaypointComponent.hasTrack(carWaypointIndex) || WaypointComponent.sameSegment(carWaypointIndex, npcWaypointIndex)) {
					ahead = true;
				}
				
			} else {
				ahead = true;
			}
		}
		
		return ahead;
	}
	
	// 车辆与玩家的距离是否足够远？
	protected boolean isSafeDistance(int npcWaypointIndex, int carWaypointIndex) {
		// relativePos is the forward gap from player to car taken modulo the loop. It must lie
		// strictly between safeDistance and loopLength - safeDistance, for example 101..499 on a
		// 600 loop. The track check mirrors isAheadOf with the two indices swapped.
		boolean behindSafely = false;
		int relativePos = (npcWaypointIndex - carWaypointIndex + this.loopLength) % this.loopLength;
		if (relativePos > this.safeDistance && relativePos < this.loopLength - this.safeDistance) {
			if (WaypointComponent.hasTrack(carWaypointIndex)) {
				if (!WaypointComponent.hasTrack(npcWaypointIndex) || WaypointComponent.sameSegment(npcWaypointIndex, carWaypointIndex)) {
					behindSafely = true;
				}
				
			} else {
				behindSafely = true;
			}
		}
		
		return behindSafely;
	}
	
	/**
	 * Picks new lanes, ends any high-speed run and restarts the gold cooldown at 10000 ms; the
	 * other cars' states and timers are left for the update cycle.
	 */
	@Override
	public void reset2() {
		super.reset2();
		for (int index = 0; index < this.count; index++) {
			this.lanes[index] = RandomUtil.randomInt((int)3);
			this.laneOffsets[index] = LANE_OFFSETS[this.lanes[index]];
			this.waypoints[index].setSpeed(this.laneOffsets[index]);
		}
		
		this.releaseFrozen();
		this.spawnCooldown = 10000L;
	}
	
	@Override
	public void stop() {
		super.stop();
		for (int i = 0; i < this.count; i++) {
			this.models[i].getObject3d().b(false);
		}
		
		// With running false, update returns at once, so no car changes state until start runs
		// again.
		running = false;
	}
	
}
