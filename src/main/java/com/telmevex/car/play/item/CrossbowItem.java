/*
 * Fires homing crossbow bolts from a car and resolves their hits. Once the cooldown has passed,
 * onUse finds a target and, with the double-arrow skill, maybe a second nearby NPC car. For each
 * bolt, createBolt leaves the new model and move components in crossbowModel and crossbowMove, and
 * onUse then places, orients and wraps them in a CrossbowBolt. update steers each bolt every
 * frame, either toward its target's center or straight ahead. On contact it applies events,
 * slow-down buffs, score and effects; it retires bolts older than lifetime and removes finished
 * ones from the world.
 */
package com.telmevex.car.play.item;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.BuffManager;
import com.telmevex.car.play.ParticleManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.ai.CarIntroAnimation;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.components.AnimationController;
import com.telmevex.car.play.components.AnimationState;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.effect2.EffectGroup;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 弩及弩箭
 * @see ItemType#ECROSSBOW
 * @see CrossbowBolt
 */
public class CrossbowItem extends PlayItem {
	/**
	 * Static, so every CrossbowItem instance shares it; onUse clears it after each shot.
	 */
	public static boolean shooting = false;
	/**
	 * The last use event; update credits a hit's score to its source, so bolts must come from
	 * onUse.
	 */
	private ItemUseEvent shooter;
	
	private Matrix rotationMatrix = new Matrix();
	private AbstractRace raceState;
	private final String name = "crossbow";
	/**
	 * Milliseconds a bolt may fly before update marks it finished without a hit.
	 */
	private final long lifetime = 4000;
	/**
	 * World up, paired with the car heading to orient each new bolt.
	 */
	SimpleVector upVector = SimpleVector.a(0,1,0);

	/** 箭 */
	List bolts = new ArrayList();
    /** 弩模型组件 */
	private ModelComponent crossbowModel;
	/** 弩位移组件 */
	private MoveComponent crossbowMove;
	
	// 临时变量
	private SimpleVector tmpOffset = SimpleVector.a();
	private SimpleVector tmpDelta = SimpleVector.a();
	
	/**
	 * Passed together with tmpOffset to resolveCollision in translateBolt.
	 */
	private SimpleVector tmpStart = SimpleVector.a();
	private SimpleVector tmpEnd = SimpleVector.a();
	
	/**
	 * update fills this with the bolt's own position before the bolt moves, and translateBolt
	 * measures the frame's step from it.
	 */
	private SimpleVector targetPos = SimpleVector.a();
	/**
	 * The target's position combined with its model center; the bolt steers to it and hit tests
	 * against it.
	 */
	private SimpleVector targetCenter = SimpleVector.a();
	
	/**
	 * Starting search range; onUse raises range to 1000 in boss fights and does not set it back
	 * here.
	 */
	private final float minRange = 500.0f;
	private final float effectScale = 4.0f;
	/**
	 * True only when the double-arrow skill fires with no primary target; update then shifts the
	 * two bolts by opposite offsets between boostStart and boostEnd ms of elapsedTime.
	 */
	private boolean doubleShot = false;
	private float boostStart = 500;
	private float boostEnd = 1000;
	/**
	 * update advances it only when it has been set.
	 */
	private CarIntroAnimation aiController = null;
	
    /**
     * Cached by createBuff, so repeated calls return the same instance.
     */
    private MultiplierBuff buff;
    private EffectComponent effectComponent;

	
	/**
	 * Caches the owner's EFFECT component, which configureEffect uses on every shot. buffKey 5000
	 * later becomes the duration of the shared buff in update.
	 */
	public CrossbowItem(GameEntity o) {
		super(o);
		itemType = ItemType.ECROSSBOW;
		range = minRange;
		duration = 1500;
		
		buffKey = 5000;
		effectComponent = (EffectComponent)o.getComponentByType(ComponentType.EFFECT);
	}
	
	/**
	 * Replays a bolt's frame step through the waypoint collision. Example: the bolt was at z=10
	 * before the move and is at z=12 after it, so the step is (0,0,2). The bolt is pushed back by
	 * (0,0,-2) to z=10, and then moved forward by the step again.
	 */
	private void translateBolt(ModelComponent crossbowPosition, SimpleVector targetPos, long time, WaypointComponent waypoint) {
		// 未调整前的位置
			SimpleVector position = crossbowPosition.position(GameUtil.vectorOrigin);
			// Bolt position after this frame's move, minus its position before the move, gives the
			// frame's step.
			tmpOffset.b(position);
			// 减去目标位置
			tmpOffset.m(targetPos);
			tmpDelta.b(tmpOffset);
			// The negated step undoes the move.
			tmpDelta.c(-1);
			crossbowPosition.translate(tmpDelta);
			// With no waypoints, tmpOffset stays untouched and the original step is reapplied.
			if(waypoint.getWaypoints() != null) {
				waypoint.resolveCollision(time, tmpStart, tmpOffset, tmpEnd);
			}
			crossbowPosition.translate(tmpOffset);
	}
	
	/**
	 * 设置特效组件
	 */
	private void configureEffect() {
		effectComponent.muted = true;
		effectComponent.speedX = effectScale;
		effectComponent.speedY = 500;
	}
	
    /**
     * 获取弩道具buff
     * @param duration 持续时间
     */
    @Override
    protected BuffInfo createBuff(long duration) {
    	// The first call builds a -1.0 multiplier buff (147) with priority bit 8; later calls only
    	// refresh its duration.
    	if(buff == null) {
    		buff = new MultiplierBuff(147,
    				duration,
    				-1.0f);		
    		buff.priority |= 8;
    	} else {
    		buff.duration = duration;
    	}
		return buff;
    }
	
	@Override
	public void onUse(ItemUseEvent e, AbstractRace raceState) {
		super.onUse(e, raceState);
		// Stops here when the base class refuses use.
		if(!canUse()) {
			return;
		}
		this.raceState = raceState;
		shooter = e;
		
		// elapsedTime of 0 means no shot is on cooldown; it is reset to 0 below when a shot fires.
		if(elapsedTime == 0 || elapsedTime >= getCooldown()) {
			// play shooting sound
            if(e.source.isActive()) SoundPlayer.getInstance().playSoundOnce(R.raw.voice_use_crossbow);

            if (GameManager.getInstance().getPlayManager().getRaceData().env.raceType == RaceType.BOSS_FIGHT) {
                range = 1000.0f;
            }
			// May be null. It is stored on the event because createBolt randomizes the waypoint
			// speed when there is no target.
			e.target = findTarget(e, raceState, 1, true);
			
			if (e.target != null && e.target.isActive()) {
				// check if need to show warning info
                if (playerMovement == null) {
                    RaceSystem system = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
                    if(system instanceof PlayerMovement) {
                    	playerMovement = (PlayerCar)system;
                    }
                }
                
                playerMovement.showUnderAttackWaring();
			}
			
			// Reapplied on every shot before the bolts spawn.
			configureEffect();
			
			// Restarts both the cooldown and the doubleShot timing window that update uses.
			elapsedTime = 0;
			// play shooting animation
			AnimationController controller = (AnimationController)
					e.source.getComponentByType(ComponentType.ANIMATION_CONTROLLER);
			if(controller != null) {
				controller.setRequestedState(AnimationState.ESHOOT);
			}
			
			// One target slot per bolt; slot 1 is filled only in the double-arrow case.
			GameEntity[] targets = new GameEntity[2];
			targets[0] = e.target;
			int numOfBolts = 1;
			
			doubleShot = false;
            // A second bolt needs an active source, the skill, a race that is not a gold race, and
            // an NPC list.
            if (e.source.isActive() &&
                    CharacterSkillSystem.getInstance().hasEffect(SkillEffect.DOUBLE_ARROW) &&        
                    raceState.getRaceData().env.raceType != RaceType.GOLD && 
                    raceState.getRaceData().npcCars != null) {
                numOfBolts = 2;
                // The second bolt homes on the NPC car nearest the primary target's center within
                // range. It skips null slots and the primary target, and stays null when none
                // qualifies. Example with range 500 (limit 250000): cars at squared distances
                // 90000 and 160000 give the first.
                if (targets[0] != null) {
                    // 寻找最近的
                    float distanceSqr = 0;
                    GameEntity npcTarget = null;
                    
                    // 目标中心
                    ModelComponent tmcompTarget = (ModelComponent)
                            targets[0].getComponentByType(ComponentType.MODEL3D);
                    SimpleVector tarPos = tmcompTarget.position(GameUtil.vectorOrigin);
                    tarPos.l(tmcompTarget.getCenter(GameUtil.vectorLeft));
                    
                    // 只需要NPC车
                    for (int i = 0; i < raceState.getRaceData().npcCars.length; i++) {
                        if (raceState.getRaceData().npcCars[i] == null) {
                            continue;
                        }
                        if (raceState.getRaceData().npcCars[i] == targets[0]) {
                            continue;
                        }
                        
                        ModelComponent comp = 
                                (ModelComponent)raceState.getRaceData().npcCars[i].getComponentByType(ComponentType.MODEL3D);
                        SimpleVector pos = comp.position(GameUtil.vectorFront);
                        float tempDis = VectorMath.distanceSquared(tarPos, pos);
                        if (tempDis < range * range) {
                            if (npcTarget == null) {
                                npcTarget = raceState.getRaceData().npcCars[i];
                                distanceSqr = tempDis;
                            } else {
                                if (distanceSqr > tempDis) {
                                    npcTarget = raceState.getRaceData().npcCars[i];
                                    distanceSqr = tempDis;
                                }
                            }
                        }
                    }
                    targets[1] = npcTarget;
                } else {
                    // With no primary target both slots stay null, so both bolts fly straight and
                    // update runs the offset window.
                    doubleShot = true;
                }
            }
            
			// Each createBolt call overwrites crossbowModel and crossbowMove, so the rest of each
			// iteration sets up the bolt just created.
			for (int i = 0; i < numOfBolts; i++) {
				GameEntity crossbow = createBolt(e);
				// 弩位置
				SimpleVector position = crossbowModel.position(GameUtil.vectorOrigin);
				
				// 车
			    ModelComponent carModel = (ModelComponent) e.source.getComponentByType(ComponentType.MODEL3D);
				
				// 车
				ModelComponent eCar = (ModelComponent) e.source.getComponentByType(ComponentType.MODEL3D); 
				
				// 车身
				Object3D carObject = carModel.getExtraObject3d("_body_");
				
				// The car's rotation combined with the body origin, or the whole car's origin when
				// there is no "_body_" object.
				rotationMatrix.d(carModel.getObject3d().v()); // 车旋转矩阵
				SimpleVector origin;
				if(carObject == null) { // 没有车身
					origin = carModel.getObject3d().h(GameUtil.vectorOrigin);
				} else {
				    origin = carObject.h(GameUtil.vectorOrigin);
				}
				rotationMatrix.a(3, origin.x, origin.y, origin.z, 1);
				
				// 车身中心点与弩位置偏移
				SimpleVector offset = origin.g(position);
				crossbowModel.getObject3d().b(false);
				
				if (doubleShot && i == 1) {
				    eCar.upSide(tmpOffset);
				    tmpOffset.c(3);
				    offset.l(tmpOffset);
				}
				
				crossbowModel.getObject3d().w().d(rotationMatrix);
				
				// set crossbow orientation
				SimpleVector front = eCar.heading(GameUtil.vectorFront);
				// Points the bolt along the car's heading with world up.
				crossbowModel.setOrientation(front, upVector);
				crossbowModel.getObject3d().b(true);
				// set move speed to car's move speed.
				MoveComponent carMove = (MoveComponent)
						e.source.getComponentByType(ComponentType.MOVE);
				// The bolt starts at the car's current total speed.
				crossbowMove.resetCurrentSpeed(carMove.getTotalSpeed());
				
				// Added to the world here; removeFinishedBolts takes it out again.
				crossbow.getGameContext().getWorld().addObject(crossbowModel.getObject3d());
				
				CrossbowBolt bolt = new CrossbowBolt(this);
				bolt.setTarget(crossbow);
				bolt.setModel(crossbowModel);
				bolt.setMove(crossbowMove);
				// The owner entity; update checks whether it is active, and removal uses its
				// world.
				bolt.setThirdTarget(owner);
				bolt.setSecondTarget(targets[i]);
				bolt.setWaypoint((WaypointComponent)crossbowModel.getComponent(ComponentType.WAYPOINT));
				
				bolt.setTrailModel(carModel);

				// effects
				EffectGroup crossbowEffect = ParticleManager.getInstance().spawn(
						bolt.getModel().getObject3d(),
						"nitrogen_arrow");
				bolt.setEffect(crossbowEffect);
				
				bolts.add(bolt);
			}
			// Runs once per launch, not when a bolt makes contact.
			applyHit(e);
			shooting = false;
		}
	}
	
	/**
	 * A squared distance below 600 means within about 24.5 units (the square root of 600 is about
	 * 24.49).
	 */
	protected boolean isTargetInRange(ModelComponent compModel, SimpleVector target) {
		SimpleVector pos = compModel.position(GameUtil.vectorRight);
		return

		VectorMath.distanceSquared(pos, target) < 600.0f;
	}
	
	/**
	 * Builds a bolt entity with a cloned crossbow model, a move component set from item stats 40,
	 * and a copy of the source's waypoint component so the bolt follows the track.
	 */
	protected GameEntity createBolt(ItemUseEvent e) {
		GameEntity crossbow = GameEntity.create(
				GameManager.getItemData(ItemType.ECROSSBOW).getLabel(),
				e.source.getGameContext());
		
		Object3D o = WheelAnimator.cloneWithState(
						(Object3D)Res.models.get("crossbow"),
						true, true);
		ModelComponent compModel = new ModelComponent();
		compModel.init(o);
		compModel.getObject3d().e(5.0f);

		crossbow.addComponent(compModel);
		
		MoveComponent move = new MoveComponent();
	    ItemStats data = (ItemStats) PayManager.getInstance().getItem(40);
		move.init(data.speed, data.range, 10.0f, 0);
		crossbow.addComponent(move);

		// waypoint component
		WaypointComponent waypoint =
			(WaypointComponent)e.source.getComponentByType(ComponentType.WAYPOINT);
		if(waypoint != null) {
			waypoint = waypoint.copy();
            if(e.target == null ) {
                // nextFloat gives [0,1), so the speed lands in [-0.5, 0.5).
                waypoint.setSpeed(RandomUtil.random.nextFloat()-0.5f);
            }
			crossbow.addComponent(waypoint);
		} else {
			DebugUtils.checkNotNull(waypoint);
		}

		// Results are handed back to onUse through these fields as well as the returned entity.
		crossbowModel = compModel;
		crossbowMove = move;
		return crossbow;
	}
	
	/**
	 * After each removal, i is decremented so the element that shifts into slot i is also checked.
	 */
	protected void removeFinishedBolts() {
		// remove finished bolt
		for(int i = 0; i < bolts.size(); i++) {
			if(((CrossbowBolt)bolts.get(i)).isFinished()) {
				((CrossbowBolt)bolts.get(i)).releaseEffect();
				
				((CrossbowBolt)bolts.get(i)).getThirdTarget().
				getGameContext().
				getWorld().
				removeObject(((CrossbowBolt)bolts.get(i)).getModel().getObject3d());
				bolts.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * @see PlayItem#update(long)
	 */
	@Override
	public void update(long time) {
		super.update(time);
		
		if (aiController != null) {
		    aiController.update(time);
		}
		
		// Here, target is the inherited field; the local variable with the same name exists only
		// inside the bolt loop below.
		if (!BuffManager.getInstance().applyEffect("not_reattacked") || target == null || !target.isActive()) {
			if(bolts.size() > 0) {
			    // Example with the 500 to 1000 window: at elapsedTime 750 the factor is
			    // 5*250/500=2.5, applied as +2.5 to bolt 0 and -2.5 to bolt 1. Past boostEnd the
			    // flag is cleared.
			    if (doubleShot && elapsedTime > boostStart) {
			        // 聚拢
			        if (elapsedTime < boostEnd) {
    			        for (int i = 0; i < bolts.size(); i++) {
    			            CrossbowBolt tB = (CrossbowBolt)bolts.get(i);
    			            
    			            Object3D crossbow = tB.getModel().getObject3d();
                            SimpleVector gtmp = crossbow.d(GameUtil.vectorOrigin);
    			            if (i == 0) {
    			                gtmp.c(5 * (elapsedTime - boostStart) / (boostEnd - boostStart));
    			            } else {
    			                gtmp.c(-5 * (elapsedTime - boostStart) / (boostEnd - boostStart));
    			            }
    			            
                            crossbow.a(gtmp);
    			        }
			        } else {
			            doubleShot = false;
			        }
			    }
			    
				for(int i = 0; i < bolts.size(); i++) {
					ModelComponent model = ((CrossbowBolt)bolts.get(i)).getModel();
					MoveComponent move = ((CrossbowBolt)bolts.get(i)).getMove();
					GameEntity target = ((CrossbowBolt)bolts.get(i)).getSecondTarget();
					WaypointComponent waypoint = ((CrossbowBolt)bolts.get(i)).getWaypoint();
					
					// An expired bolt is finished without moving or hitting this frame.
					if(((CrossbowBolt)bolts.get(i)).getAge() >= lifetime) {
						((CrossbowBolt)bolts.get(i)).setAge(0);
						((CrossbowBolt)bolts.get(i)).setFinished(true);
					} else {
						// update pos from waypoint component
						if(waypoint.getWaypoints() != null) {
							waypoint.updatePosition(time);
						}
						
						// With no target the bolt simply accelerates and moves forward.
						if(target == null) {
							
							move.updateSpeed(time);
							move.moveForward(time);
						} else {
							// target position
							model.position(targetPos);
                            ModelComponent tmcomp =
                                    (ModelComponent)target.getComponentByType(ComponentType.MODEL3D);
                            tmcomp.position(targetCenter);
                            targetCenter.l(tmcomp.getCenter(GameUtil.vectorTarget));
							move.moveTowards(targetCenter, time);
							
							if(GameManager.getInstance().getPlayManager().getRaceData().env.raceType != RaceType.BOSS_FIGHT) {
									translateBolt(model, targetPos, time, waypoint);
							}
							
							// On contact, the skill callbacks run first. onHitOther runs if the
							// shooter is active; otherwise onHitted runs if the victim is active.
							if(isTargetInRange(model, targetCenter)) {
							    if (((CrossbowBolt)bolts.get(i)).thirdTarget.isActive()) {
							        CharacterSkillSystem.getInstance().onHitOther(itemType, ((CrossbowBolt)bolts.get(i)).secondTarget);
							    } else if (((CrossbowBolt)bolts.get(i)).secondTarget.isActive()) {
							        CharacterSkillSystem.getInstance().onHitted(itemType, ((CrossbowBolt)bolts.get(i)).thirdTarget);
							    }
							    
							    // INVERSE redirects the events, buff and effect to the shooter.
							    // tmcomp still refers to the victim, so the explosion below spawns
							    // there.
							    if (CharacterSkillSystem.getInstance().hasEffect(SkillEffect.INVERSE)) {
							        target = ((CrossbowBolt)bolts.get(i)).thirdTarget;
							    }
							    
                                target.fireEntityEvent(
										((CrossbowBolt)bolts.get(i)).thirdTarget);
								target.fireEntityEventWithValue(
										((CrossbowBolt)bolts.get(i)).thirdTarget,
										priority);
								// An active target gets a -0.5 buff lasting 1000 ms reduced by the
								// multiplier; a multiplier of 0.2 gives 800 ms. Other targets get
								// the shared createBuff(5000 ms) instance.
								BuffComponent buffComp =
									(BuffComponent)target.getComponentByType(BuffComponent.getType6());
								if(buffComp != null) {
								    if(target.isActive()) {
	                                    long delay = (long)(1000 - BuffManager.getInstance().getEffectMultiplier("negative_time_reduce") * 1000);
	                                    BuffManager.getInstance().useEffect("max_speed_add");
	                                    BuffManager.getInstance().useEffect("not_reattacked");
	                                    
	                                    MultiplierBuff buff = new MultiplierBuff(
	                                            147,
	                                            delay,
	                                            -0.5f);
	                                    buff.priority |= 8;
	                                    buffComp.addBuff(buff);
	                                } else {
									    buffComp.addBuff(createBuff(buffKey));
									}
								}
								// Inactive targets also get an explosion and a sound, and a
								// civilian gets onModelGroup(null); the search stops at the first
								// match.
								if(!target.isActive()) {
									ParticleManager.getInstance().spawn(
											tmcomp.getObject3d(),
											"crossbow_explode");
									
									GameUtil.playExploreVoice();
									
									RaceScene scene = GameManager.getInstance()
									                 .getPlayManager()
									                 .getRaceData();
									if(scene.getCivilians() != null) {
										for(int j = 0; j < scene.getCivilians().length; j++) {
											if(target == scene.getCivilians()[j]) {
												
												target.getHandler().onModelGroup(null);
												
												break;
											}
										}
									}
								}
								
								((CrossbowBolt)bolts.get(i)).setAge(0);
								((CrossbowBolt)bolts.get(i)).setFinished(true);
								addScore(shooter.source);
								
								activateEffect(target);
							}
						}
						((CrossbowBolt)bolts.get(i)).setAge(
								((CrossbowBolt)bolts.get(i)).getAge() + time);
					}
				}
				// Removal waits until after the loop so that indices stay valid while bolts are
				// being stepped.
				removeFinishedBolts();
			}
			// Runs whenever the gate passes, even when no bolts are left.
			updateProgress(40);
		}
	}
}
