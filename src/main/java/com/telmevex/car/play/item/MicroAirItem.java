/*
 * Launches flying robot attackers that chase a target car and apply a slow-down buff when they
 * reach it. onUse checks the race state, picks or resolves a target, builds a new entity through
 * createTarget, and records it as a TrackedAttacker in activeItems. Each update advances every
 * tracked attacker: one placement pass beside the source's model, then either free flight for up
 * to 4000 ms or homing until isNear reports contact, which triggers scoring, events and the buff.
 * removeFinished drops finished attackers, and spawned CivilianFlyItem effects are updated until
 * they report they are done. The model, moveComponent and target fields only point at the newest
 * launch and are cleared by removeFinished on every update, while the SimpleVector fields are
 * scratch space shared across methods.
 */
package com.telmevex.car.play.item;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.BuffManager;
import com.telmevex.car.play.Particle;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.Side;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.item.data.ItemStats;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.math.VectorMath;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicroAirItem extends PlayItem {
	/**
	 * Movement of the newest attacker; set by createTarget, read for brakeForce during flight,
	 * cleared by removeFinished.
	 */
	protected MoveComponent moveComponent;
	/**
	 * Model of the newest attacker; onUse reads it only after createTarget has assigned it.
	 */
	protected ModelComponent model;
	/**
	 * Copy of the source's waypoint made by createTarget; isNear checks its waypoints to decide
	 * whether height counts.
	 */
	private WaypointComponent waypoint;
	/**
	 * Base value handed to createBuff on a hit, first reduced by the "negative_time_reduce"
	 * multiplier; 1000 with a multiplier of 0.25 becomes 1000 - 250 = 750.
	 */
	private long interval = 1000;
	protected float offset = 0;
	/**
	 * TrackedAttacker entries still in flight; several can coexist because each onUse adds a new
	 * one.
	 */
	protected List activeItems = new ArrayList();

	protected long timer = 0;
	/**
	 * When true, target-less attackers follow the copied path through moveWithWaypoint, and
	 * createTarget randomizes that path's speed.
	 */
	private boolean followWaypoint = true;
	/**
	 * Scratch vectors reused by placeRelative and update; they carry no meaning between calls.
	 */
	private SimpleVector tempPos = SimpleVector.a();
	private SimpleVector tempDir = SimpleVector.a();

	private SimpleVector waypointPos = SimpleVector.a();
	private SimpleVector waypointDir = SimpleVector.a();

	public MicroAirItem(GameEntity owner) {
		super(owner);
		this.itemType = ItemType.EMICRO_AIR_VEHICLE;

		range = 1000;
		duration = 8000;
	}

	/**
	 * Does nothing in boss fights. Otherwise it starts from the proxy's current position and
	 * offset, which callers pass as the position before this frame's move, translates the proxy by
	 * tempDir, and then translates by tempPos after the path's resolveCollision has had a chance
	 * to adjust it.
	 */
	private void placeRelative(ModelComponent proxy, SimpleVector offset,
			long elapsed, WaypointComponent proxyPath) {
		if (GameManager.getInstance().getPlayManager().getRaceData().env.raceType == RaceType.BOSS_FIGHT) {
			return;
		}

		proxy.position(tempPos);
		tempPos.m(offset);
		tempDir.b(tempPos);
		tempDir.c(-1);
		proxy.translate(tempDir);

		if (proxyPath.getWaypoints() != null) {
			proxyPath.resolveCollision(elapsed, waypointPos, tempPos,
					waypointDir);
		} else {
			// Without waypoints the height is dropped so the correction stays on the ground plane.
			tempPos.y = 0;
		}

		proxy.translate(tempPos);
	}

	private SimpleVector targetPos = SimpleVector.a();
	private SimpleVector relPos = SimpleVector.a();
	private SimpleVector modelPos = SimpleVector.a();
	private SimpleVector moveDelta = SimpleVector.a();
	private SimpleVector lerpOut = SimpleVector.a();
	private SimpleVector lerpResult = SimpleVector.a();

	private SimpleVector heading = SimpleVector.a();

	/**
	 * With a path, steers toward a point built from the next waypoint's velocity, position,
	 * transform and scale and the path speed, blends the model toward it, then advances by the
	 * capped step plus any descent; without a path it translates by the uncapped step. Either way
	 * the applied displacement is also passed to addExtraVelocity.
	 */
	private void moveWithWaypoint(ModelComponent proxy,
			WaypointComponent path, MoveComponent movement, long elapsed) {
		final float BOSS_MAX_STEP = 180;

		if (path != null && path.getWaypoints() != null) {
			Particle candidate = path.getNextWaypoint();
			heading.b(candidate.getVelocity());
			heading.c(100.0F);
			heading.l(candidate.getPosition());

			candidate.getTransform().b(targetPos);

			targetPos.c(candidate.getScale() * path.getSpeed());
			heading.l(targetPos);

			SimpleVector from = proxy.position(GameUtil.vectorOrigin);

			relPos.b(heading);
			relPos.m(from);
			relPos.d(relPos);
			proxy.getObject3d().f(modelPos);
			// Blend factor grows with frame time and current speed: speed 100 and elapsed 16 give
			// 16 / (200000 / 100) = 0.008, and the clamp keeps it within 0..1.
			float alpha = RandomUtil.clamp(elapsed
					/ (200000.0f / movement.getCurrentSpeed()), 0, 1);
			VectorMath.interpolate(modelPos, relPos, alpha, lerpOut);
			lerpResult.b(lerpOut.x, lerpOut.y, lerpOut.z);
			SimpleVector front = proxy.getObject3d().e(GameUtil.vectorFront);
			proxy.getObject3d().a(lerpResult, front);

			proxy.heading(heading);

			// Step is total speed times seconds elapsed, capped at 180: total speed 20000 over 16
			// ms gives 320, which is cut to 180.
			float moveAmount = movement.getTotalSpeed() * elapsed * 0.001f;
			if (moveAmount >= BOSS_MAX_STEP) {
				moveAmount = BOSS_MAX_STEP;
			}

			heading.c(moveAmount);

			path.resolveCollision(elapsed, targetPos, heading, lerpOut);
			// A landed path adds no vertical change; otherwise a term scaled by brakeForce *
			// elapsed / 1000 is folded into moveDelta.
			if (path.isLanded()) {
				moveDelta.b(0, 0, 0);
			} else {
				float deltaY = this.moveComponent.brakeForce * elapsed * 0.001f;
				lerpOut.c(-deltaY);
				moveDelta.l(lerpOut);
			}

			heading.l(moveDelta);

			proxy.translate(heading);
			movement.addExtraVelocity(heading);
		} else {
			float moveAmount = movement.getTotalSpeed() * elapsed * 0.001f;
			heading.b(0, 0, moveAmount);
			proxy.translate(heading);

			movement.addExtraVelocity(heading);
		}
	}


	/**
	 * Hit penalty buff built from 200, the given time and -0.8, with an extra bit ORed into its
	 * priority.
	 */
	@Override
	protected BuffInfo createBuff(long startTime) {
		MultiplierBuff buff = new MultiplierBuff(200,
				startTime, -0.8f);
		buff.priority |= 8;
		return buff;
	}

	/**
	 * Launches one attacker. It returns early without a play manager or outside RaceState.START,
	 * and while active it accepts only player uses, which also reset elapsedTime before launching
	 * another attacker.
	 */
	@Override
	public void onUse(ItemUseEvent e, AbstractRace race) {
		if (GameManager.getInstance().getPlayManager() == null) {
			return;
		}

		if (GameManager.getInstance().getPlayManager().getCurrentState() != RaceState.START) {
			return;
		}

		if (active && !e.fromPlayer) {
			return;
		}

		if (active && e.fromPlayer) {
			// reset duration
			elapsedTime = 0;
		}
		
		if (e.source.isActive()) {
			SoundPlayer.getInstance().playSoundOnce(R.raw.voice_use_microair);
		}

		// findTarget is asked for one target; its last flag is true only when the race has
		// civilians.
		if (e.target == null) {
			if (race.getRaceData().getCivilians() != null) {
				e.target = findTarget(e, race, 1, true);
			} else {
				e.target = findTarget(e, race, 1, false);
			}
		}

		// When the "not_reattacked" effect applies and the target is active, the launch is
		// cancelled before anything is built.
		if (BuffManager.getInstance().applyEffect("not_reattacked")) {
			if (e.target != null && e.target.isActive()) {
				// it failed to use
				return;
			}
		}

		if (e.target != null && e.target.isActive()) {
			// playerMovement is looked up once and cached, so the under-attack warning is shown
			// only on that first lookup.
			if (playerMovement == null) {
				RaceSystem manager = SystemManager.getInstance().getSystem(
						SystemType.EPlayerMovement);
				if (manager instanceof PlayerMovement) {
					playerMovement = (PlayerCar) manager;
				}

				playerMovement.showUnderAttackWaring();
			}
		}

		// Must run before the lines below, which read the model and moveComponent that
		// createTarget assigns.
		final GameEntity car = createTarget(e);

		SimpleVector sourcePos = model.position(GameUtil.vectorOrigin);
		ModelComponent sourceModel = (ModelComponent) e.source
				.getComponentByType(ComponentType.MODEL3D);
		SimpleVector front = sourceModel.position(GameUtil.vectorFront).g(sourcePos);
		model.getObject3d().a(front);

		MoveComponent movement = (MoveComponent) e.source
				.getComponentByType(ComponentType.MOVE);
		// The attacker starts at the source's current speed.
		moveComponent.resetCurrentSpeed(movement.getCurrentSpeed());

		model.setOrientation(sourceModel.heading(GameUtil.vectorRight), this.up);

		// The attacker's mesh is handed to the world here; removeFinished makes the matching world
		// call once it finishes.
		car.getGameContext().getWorld().b(model.getObject3d());

		target = e.target;
		// Boss fights fall back to the boss car; in other races the attacker flies target-less.
		if (target == null) {
			// in a boss fight, track the boss car when there is no target
			RaceScene raceData = GameManager.getInstance().getPlayManager()
					.getRaceData();
			if (raceData.env.raceType == RaceType.BOSS_FIGHT) {
				target = raceData.bossCar;
			}
		}

		TrackedAttacker beginning = new TrackedAttacker(this);
		beginning.setCarEntity(car);
		beginning.setModel(model);
		beginning.setMoveComponent(moveComponent);
		beginning.setSourceEntity(owner);
		beginning.setTargetEntity(target);
		beginning.setWaypoint(waypoint);
		beginning.setProxyModel(sourceModel);
		activeItems.add(beginning);

		applyHit(e);
	}

	/**
	 * Registers a hit on the entity's SCORE component, skipped in tutorials and for null or
	 * inactive entities; update passes the source, so the launcher's count rises.
	 */
	@Override
	public void addScore(GameEntity target) {
		if (GameManager.getInstance().getEngine().raceType == RaceType.TUTORIAL) {
			// do not process scores
			return;
		}

		if (target == null || !target.isActive()) {
			// no target, or the target is no longer active
			return;
		}
		ScoreComponent scoreComponent = (ScoreComponent) target
				.getComponentByType(ComponentType.SCORE);
		if (scoreComponent != null) {
			// some targets have no SCORE component
			scoreComponent.registerHit();
		}
	}

	/**
	 * True when the squared distance is under 400, i.e. within 20 units. Without waypoints height
	 * is ignored: model at (0,0,0) and pos (12,30,16) give 144 + 256 = 400, so false. Overwrites
	 * heading and targetPos.
	 */
	protected boolean isNear(ModelComponent model, SimpleVector pos) {
		model.position(heading);
		targetPos.b(pos);

		if (waypoint.getWaypoints() == null) {
			// compare on the ground plane only
			heading.y = 0;
			targetPos.y = 0;
		}

		float sqr = VectorMath.distanceSquared(heading, targetPos);
		return sqr < 400;
	}

	/**
	 * Builds the attacker entity from the "robot" model clone, a MoveComponent from PayManager
	 * item 1's speed and range, and a copy of the source's waypoint, then stores the model and
	 * movement in this item's fields.
	 */
	protected GameEntity createTarget(ItemUseEvent e) {
		GameEntity result = GameEntity.create(GameManager
				.getItemData(ItemType.EMICRO_AIR_VEHICLE).getLabel(),
				e.source.getGameContext());

		Object3D dummy = (Object3D) Res.models.get("robot");
		Object3D proxy = WheelAnimator.cloneWithState(dummy, true, true);

		ModelComponent npcModel = new ModelComponent();
		npcModel.init(proxy);
		npcModel.getObject3d().e(2.0F);
		result.addComponent(npcModel);

		MoveComponent npcMove = new MoveComponent();
		ItemStats stats = (ItemStats) PayManager.getInstance().getItem(1);
		npcMove.init(stats.speed, stats.range, 10, 0);

		result.addComponent(npcMove);

		WaypointComponent proxyWaypoint = (WaypointComponent) e.source
				.getComponentByType(ComponentType.WAYPOINT);
		if (proxyWaypoint != null) {
			waypoint = proxyWaypoint.copy();
			if (e.target == null && this.followWaypoint) {
				// nextFloat is in [0, 1), so the path speed lands in [-0.5, 0.5).
				waypoint.setSpeed(RandomUtil.random.nextFloat() - 0.5f);
			}
			waypoint.setOverrideGround(true);
			result.addComponent(waypoint);
		} else {
			DebugUtils.checkNotNull(proxyWaypoint);
		}

		this.moveComponent = npcMove;
		this.model = npcModel;

		return result;
	}

	/**
	 * Clears the newest-launch fields, then removes finished entries in place, passing each one's
	 * mesh to its source's world first.
	 */
	protected void removeFinished() {
		this.target = null;
		this.moveComponent = null;
		this.model = null;

		for (int i = 0; i < activeItems.size(); i++) {
			TrackedAttacker item = (TrackedAttacker) activeItems.get(i);
			if (item.isFinished()) {
				item.getSourceEntity().getGameContext().getWorld()
						.a(item.getModel().getObject3d());
				activeItems.remove(i);
				// Stepping back keeps the element that shifted into slot i from being skipped:
				// with [A finished, B], A is removed at 0 and B is then checked at 0.
				--i;
			}
		}
	}

	private SimpleVector up = SimpleVector.a(0, 1, 0);

	private List explosions = new ArrayList();

	/**
	 * Advances every attacker, then removes finished ones and ticks explosion effects. timeLeft
	 * counts elapsed milliseconds upward: 0 means not yet placed, and a chase ends on contact or
	 * once it passes 4000.
	 */
	@Override
	public void update(long elapsed) {
		super.update(elapsed);

		if (activeItems.size() >= 0) {
			float moveAmount;

			for (int i = 0; i < activeItems.size(); i++) {
				TrackedAttacker item = (TrackedAttacker) activeItems.get(i);

				ModelComponent model = item.getModel();
				MoveComponent movement = item.getMoveComponent();
				GameEntity target = item.getTargetEntity();
				GameEntity source = item.getSourceEntity();
				WaypointComponent waypoint = item.getWaypoint();

				// Each attacker's own path copy advances before it is used this frame.
				if (waypoint != null) {
					waypoint.updatePosition(elapsed);
				}

				long timeLeft = item.getTimeLeft();

				// Placement pass: with elapsed 16 it sets timeLeft to 16, so the next frame goes
				// to flight.
				if (timeLeft <= 0) {
					// start beside the proxy model
					ModelComponent proxy = item.getProxyModel();
					SimpleVector directive = proxy.getObject3d().d(GameUtil.vectorOrigin);

					Side side = item.getPathSide();
					// NONE only records the path's turn side; LEFT offsets by 25, and any other
					// side, including an unset null, by -25.
					if (side == Side.NONE) {
						item.setPathSide(waypoint.getTurnSide());
					} else if (side == Side.LEFT) {
						directive.c(25);
					} else {
						directive.c(-25);
					}

					SimpleVector dirProxy = proxy.position(GameUtil.vectorFront);
					dirProxy.l(directive);
					model.translate(dirProxy.g(model.position(GameUtil.vectorRight)));
					model.setOrientation(proxy.heading(GameUtil.vectorLeft), this.up);
					
					timeLeft += elapsed;
					item.setTimeLeft(timeLeft);
					
					if (this.waypoint != null) {
						this.waypoint.setOverrideGround(true);
					}

					// air move code
					model.heading(heading);

					// Same capped step as moveWithWaypoint.
					moveAmount = movement.getTotalSpeed() * elapsed * 0.001f;

					final float BOSS_MAX_STEP = 180;

					if (moveAmount >= BOSS_MAX_STEP) {
						moveAmount = BOSS_MAX_STEP;
					}

					heading.c(moveAmount);

					if (waypoint != null) {
						waypoint.resolveCollision(elapsed, waypointPos,
								tempPos, waypointDir);
						if (waypoint.isLanded()) {
							moveDelta.b(0, 0, 0);
						} else {
							float deltaY = this.moveComponent.brakeForce
									* elapsed * 0.001f;
							lerpOut.c(-deltaY);
							moveDelta.l(lerpOut);
						}
					} else {
						moveDelta.b(0, 0, 0);
					}

					heading.l(moveDelta);
					model.translate(heading);
				} else {
					if (this.waypoint != null) {
						this.waypoint.setOverrideGround(true);
					}
					// No target: fly on and expire after 4000 ms, about 250 frames at 16 ms each.
					if (target == null) {
						// no target: keep flying
						movement.updateSpeed(elapsed);

						SimpleVector previous = model
								.position(GameUtil.vectorOrigin);

						if (this.followWaypoint) {
							moveWithWaypoint(model, waypoint, movement, elapsed);
						} else {
							movement.moveForward(elapsed);
							// previous was read before moveForward so placeRelative can correct
							// this frame's displacement.
							placeRelative(model, previous, elapsed, item
									.getWaypoint());
						}
						timeLeft = item.getTimeLeft();
						timeLeft += elapsed;
						item.setTimeLeft(timeLeft);

						if (timeLeft > 4000) {
							// expired without target
							item.setTimeLeft(0);
							item.setFinished(true);
						}
					} else {
						// With a target: home on the target model's position and test for contact.
						timeLeft = item.getTimeLeft();
						timeLeft += elapsed;
						item.setTimeLeft(timeLeft);

						SimpleVector center;
						SimpleVector previous;

						ModelComponent proxy = (ModelComponent) target
								.getComponentByType(ComponentType.MODEL3D);
						center = proxy.position(GameUtil.vectorBack);
						previous = model.position(GameUtil.vectorTemp);
						
						movement.moveTowards(center, elapsed);
						if (item.getWaypoint() != null) {
							placeRelative(model, previous, elapsed, item
									.getWaypoint());
						}

						if (isNear(model, center)) {
							// An active source scores, posts HitSkillTask, spawns a
							// CivilianFlyItem explosion for non-boss targets and fires events; an
							// inactive source with an active target goes through the skill
							// system's onHitted path instead.
							if (source.isActive()) {
								Engine.mainHandler.post(new HitSkillTask(this));
								
								addScore(source);
								GameUtil.playExploreVoice();
								if (target != GameManager.getInstance()
										.getPlayManager().getRaceData().bossCar) {
									CivilianFlyItem item2 = new CivilianFlyItem(
											GameManager
													.getInstance()
													.getPlayManager(), target);
									item2.onReset();
									item2.beginState();
									explosions.add(item2);
								}
								target.fireEntityEvent(source);
								CharacterSkillSystem.getInstance().onHitOther(ItemType.EMICRO_AIR_VEHICLE, target);
							} else if (target.isActive()) {
								CharacterSkillSystem.getInstance().onHitted(ItemType.EMICRO_AIR_VEHICLE, source);
								// INVERSE redirects onto the source, and the reassigned target
								// also receives the buff below.
								if (CharacterSkillSystem.getInstance().hasEffect(SkillEffect.INVERSE)) {
									target = source;
								}
								target.fireEntityEvent(source);
								target.fireEntityEventWithValue(source, priority);
								activateEffect(target);
							}

							RaceScene scene = GameManager.getInstance()
									.getPlayManager().getRaceData();
							// The boss receives the events again but no buff.
							if (scene.env.raceType == RaceType.BOSS_FIGHT
									&& target == scene.bossCar) {
								// the boss gets no slow-down buff
								target.fireEntityEvent(source);
								target.fireEntityEventWithValue(source,
										priority);
							} else {
								BuffComponent buff = (BuffComponent) target
										.getComponentByType(BuffComponent
												.getType6());
								long elapseinterval = interval;

								// Only an active target shortens the buff value and consumes the
								// "max_speed_add" and "not_reattacked" effects.
								if (target.isActive()) {
									// the speed reduce time is based on
									// negative rate
									elapseinterval -= elapseinterval
											* BuffManager.getInstance().getEffectMultiplier(
													"negative_time_reduce");

									BuffManager.getInstance().useEffect(
											"max_speed_add");
									BuffManager.getInstance().useEffect(
											"not_reattacked");
								}

								if (buff != null) {
									buff
											.addBuff(createBuff(elapseinterval));
								}
							}

							ParticleManager.getInstance().spawn(model.getObject3d(), "explode");

							// Contact ends the attacker; removeFinished drops it after the loop.
							item.setTimeLeft(0);
							item.setFinished(true);
						}

						// The 4000 ms limit also applies while chasing.
						if (item.getTimeLeft() > 4000) {
							// expired without target
							item.setTimeLeft(0);
							item.setFinished(true);
						}
					}

					// A trail particle spawns every flight frame while no effect group is
					// attached.
					if (item.getEffect() == null) {
						ParticleManager.getInstance().spawn(
								model.getObject3d(), "robot");
					}
				}
			}

			// Runs after every update loop, so the newest-launch fields are null afterwards.
			removeFinished();
			
			if (!this.explosions.isEmpty()) {
				for (Iterator i = explosions.iterator(); i.hasNext();) {
					CivilianFlyItem explosion = (CivilianFlyItem) i.next();
					if (explosion.isShowingFinished()) {
						// The iterator's own remove keeps iteration valid while pruning.
						i.remove(); // effect window is ended, ready for remove
					} else {
						explosion.update(elapsed);
					}
				}
			}
		}

		updateProgress(22);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return interval;
	}
}
