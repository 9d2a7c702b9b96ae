/*
 * Base behaviour for race items: use adds the buff from createBuff to the event's target, then
 * applyHit deducts the item and calls markUsed. markUsed sets active, which makes canUse false,
 * and update then adds frame time to elapsedTime until it reaches getCooldown and clears active.
 * updateProgress reports the elapsed share of the cooldown to the view handler. findTarget,
 * findBossTarget and rangeDistance choose whom an item hits, comparing squared distance with
 * range.
 */
package com.telmevex.car.play.item;

import android.os.Message;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.BuffManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.bossfight.BossFightData;
import com.telmevex.car.play.bossfight.BossFightData.FIGHT_STAGES;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.components.AiComponent;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.stats.BaseStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.math.VectorMath;

import java.util.ArrayList;

public abstract class PlayItem implements Item {	
	protected ItemType itemType;
	protected GameEntity owner;
	protected long duration;
	protected long elapsedTime;
	protected GameEntity target;
	protected boolean cooldownPending = true;	
	/**
	 * -1 differs from the starting elapsedTime of 0, so the first updateProgress after
	 * construction or dispose always sends.
	 */
	protected long lastProgress = -1;
	protected int priority;
	protected float range;
	protected boolean active = false;
	protected boolean paused = false;
	protected ArrayList entities = new ArrayList<>();
	protected long buffKey;
	/**
	 * Fraction of duration that getCooldown removes; it is 0 until it is read from BuffManager.
	 */
	protected float cooldownReduce;
	protected PlayerCar playerMovement;

	protected PlayItem() {}	
	protected BuffInfo createBuff(long duration) { return null; }
	/**
	 * An explicit holder.target wins. Otherwise the police, big and boss cars are checked in that
	 * order, and the first one in range is returned before any NPC is considered. Civilians are
	 * searched only when workOnBombCar is set and no NPC was found. The result is null when
	 * nothing qualifies.
	 */
	protected GameEntity findTarget(ItemUseEvent holder, AbstractRace playData, int playerLv, boolean workOnBombCar) {
		GameEntity target = null;
		if (holder.target != null) {
			target = holder.target;
		} else {
			// holder.source must be non-null and have a model component whenever no target was
			// given.
			SimpleVector itemPos = ((ModelComponent)holder.source.getComponentByType(ComponentType.MODEL3D)).position(GameUtil.vectorOrigin);
			DebugUtils.checkTrue(holder.source == owner);
			
			int level = 0;
			ScoreComponent sc = (ScoreComponent)holder.source.getComponentByType(ComponentType.SCORE);
			if (sc != null) {
				level = sc.level;
			}			
			float closestDist = Float.MAX_VALUE;
			float targetDistance = Float.MAX_VALUE;
			boolean vsNPC = (playData.getType() == RaceType.NORMAL);
			GameEntity[] npcCars = playData.getRaceData().npcCars;

			if (playData.getRaceData().policeCar != null) {
				ModelComponent modelComponent = (ModelComponent)playData.getRaceData().policeCar.getComponentByType(ComponentType.MODEL3D);
				SimpleVector policePos = modelComponent.position(GameUtil.vectorFront);
				// rangeDistance returns -1 when out of range, so a value above 0 means in range; a
				// car at exactly distance 0 is not taken here.
				if ((targetDistance = rangeDistance(itemPos, policePos)) > 0.0f) {
					return playData.getRaceData().policeCar;
				}
			}
			if (playData.getRaceData().bigCar != null) {
				ModelComponent modelComponent = (ModelComponent)playData.getRaceData().bigCar.getComponentByType(ComponentType.MODEL3D);
				SimpleVector bigPos = modelComponent.position(GameUtil.vectorFront);
				if ((targetDistance = rangeDistance(itemPos, bigPos)) > 0.0f) {
					return playData.getRaceData().bigCar;
				}
			}
			if (playData.getRaceData().bossCar != null) {
				ModelComponent modelComponent = (ModelComponent)playData.getRaceData().bossCar.getComponentByType(ComponentType.MODEL3D);
				SimpleVector bossPos = modelComponent.position(GameUtil.vectorFront);
				if ((targetDistance = rangeDistance(itemPos, bossPos)) > 0.0f) {
					return playData.getRaceData().bossCar;
				}
			}

			for (int ix = 0; ix < playData.getRaceData().npcNum; ix++) {
				if (npcCars[ix] == holder.source) continue;
				if (isAiDeactivated(npcCars[ix])) continue;
				// In NORMAL races an NPC counts only if its level is exactly playerLv below the
				// source's: source level 5 with playerLv 2 accepts only level-3 NPCs.
				if (vsNPC) {
					ScoreComponent npcSc = (ScoreComponent)npcCars[ix].getComponentByType(ComponentType.SCORE);
					if (level - npcSc.level != playerLv) continue;
				}
				
				ModelComponent modelComponent = (ModelComponent)npcCars[ix].getComponentByType(ComponentType.MODEL3D);
				SimpleVector targetPos = modelComponent.position(GameUtil.vectorRight);
				targetDistance = rangeDistance(itemPos, targetPos);
				// A -1 from rangeDistance fails the >= 0 test, so only in-range NPCs compete for
				// the smallest squared distance.
				if (targetDistance >= 0 && targetDistance < closestDist) {
					target = npcCars[ix];
					closestDist = targetDistance;
				}
			}

			// closestDist is still Float.MAX_VALUE here because no NPC was chosen, so any in-range
			// civilian can win.
			if (workOnBombCar && target == null) {
				GameEntity[] bombCars = playData.getRaceData().getCivilians();
				if (bombCars != null) {
					int num = bombCars.length;
	            for (int ix = 0; ix < num; ix++) {
	            	if (bombCars[ix] == null || bombCars[ix] == holder.source) continue;
	            	
	            	ModelComponent  modelComponent = (ModelComponent)bombCars[ix].getComponentByType(ComponentType.MODEL3D);
	                if(!modelComponent.getObject3d().isVisible()){
	                    continue;
	                }
	                SimpleVector targetPos = modelComponent.position(GameUtil.vectorUp);
	                float targetDis = rangeDistance(itemPos, targetPos);
	                                 
	                // In GOLD races a civilian must be more than 50 units ahead on z: 60 ahead
	                // counts, 50 does not.
	                if (GameManager.getInstance().getEngine().raceType == RaceType.GOLD) {
	                    if ((targetPos.z - itemPos.z) <= 50 ){
	                        continue;
	                    } else {
	                        if (targetDis >= 0 && targetDis < closestDist) {
	                            closestDist = targetDis;
	                            target = bombCars[ix];
	                        }
	                    }

	                } else {
	                    if (targetDis >= 0 && targetDis < closestDist) {
	                        target = bombCars[ix];
	                        closestDist = targetDis;
	                    }
	                }
	            }
				}
			}
		}
		
		return target;				
	}	
	
	/**
	 * An active entity never counts as deactivated; an inactive one defers to its AI component,
	 * which must exist.
	 */
	private boolean isAiDeactivated(GameEntity owner) {
		if (!owner.isActive()) {
			AiComponent ai = (AiComponent)owner.getComponentByType(ComponentType.AI);
			return ai.isDeactivate();
		} else {
			return false;
		}
	}
	
	/**
	 * Only a boss fight in its BOSS_FIGHT stage yields the boss car; every other case returns
	 * null.
	 */
	protected GameEntity findBossTarget(AbstractRace playData) {
		if (playData.getRaceData().env.raceType == RaceType.BOSS_FIGHT) {
			if (((BossFightData)playData.getRaceData()).getCurrentStage() == FIGHT_STAGES.BOSS_FIGHT) {
				return playData.getRaceData().bossCar;
			}
		}
		
		return null;
	}

	/**
	 * Returns the squared distance when it is inside range squared, else -1. With range 300 the
	 * check is 90000, so a target 200 away returns 40000 and one 400 away returns -1.
	 */
	protected float rangeDistance(SimpleVector homeOrigin, SimpleVector targetOrigin) {
		RaceScene playData = GameManager.getInstance().getPlayManager().getRaceData();

		float distance = VectorMath.distanceSquared(homeOrigin, targetOrigin);			
		float check = range * range;
		if (playData.env.raceType == RaceType.BOSS_FIGHT) {					
			// in boss fights only targets ahead, within 45 degrees of the forward axis, count
			if (targetOrigin.z > homeOrigin.z) {
			    // dx 3, dz 4 gives 0.75 and passes; dx 5, dz 4 gives 1.25 and fails. Targets level
			    // with or behind the source on z fall through to -1.
			    float valueTangent = Math.abs((targetOrigin.x - homeOrigin.x)/ Math.abs(targetOrigin.z - homeOrigin.z));
			    if (valueTangent < 1) {				    	
				    if (distance < check) {
				    	return distance;
				    } else {
				    	return -1;
				    }
			    }	
			}				
		} else {
			if (distance < check) {
				return distance;
			}
		}
		
		return -1;
	}
	
	public void trigger() {}
	
	/**
	 * Targets that are inactive or have no score component are left unchanged.
	 */
	protected void addScore(GameEntity target) {
		if (target != null && target.isActive()) {
			ScoreComponent sc = (ScoreComponent)target.getComponentByType(ComponentType.SCORE);
			if (sc != null) {
				sc.incrementRoundCount();
			}
		}
	}
	
	@Override
	public void dispose() {
		elapsedTime = 0;
		lastProgress = -1;
		active = false;
	}

	/**
	 * The reduction is fetched once, at the first call after BuffManager exists, and only while
	 * the owner is active. Duration 10000 with reduce 0.2 gives 8000. An inactive owner keeps
	 * reduce 0 but still clears the pending flag.
	 */
	public long getCooldown() {
		if (cooldownPending) {
			if (BuffManager.getInstance() != null) {
				if (owner.isActive()) {
					cooldownReduce = BuffManager.getInstance().getEffectMultiplier("cooldown_time_reduce");
				}
				cooldownPending = false;
			}
		}		
		
		return (long) (duration * (1 - cooldownReduce));
	}

	public long getRemainingTime() {
		return 0;
	}
		
	@Override
	public final ItemType getType() {
		DebugUtils.checkTrue(itemType != ItemType.ENONE);
		
		return itemType;
	}

	/**
	 * False while a cooldown runs, because markUsed sets active. Also false outside the START
	 * state or when there is no play manager.
	 */
	public final boolean canUse() {
		return GameManager.getInstance().getPlayManager() != null && 
		       GameManager.getInstance().getPlayManager().getCurrentState() == RaceState.START && 
		       !this.active;
	}

	public void markUsed() {
		active = true;
	}
	
	/**
	 * holder.target must be set and carry a BuffComponent, and createBuff receives buffKey as its
	 * argument. Nothing happens while canUse is false.
	 */
	public void use(ItemUseEvent holder) {
		if (canUse()) {
			BuffInfo info = createBuff(buffKey);
			BuffComponent bc = (BuffComponent)holder.target.getComponentByType(BuffComponent.getType6());
			bc.addBuff(info);
			
			// gameplay effect
			applyHit(holder);
		}
	}
			
	@Override
	public void onUse(ItemUseEvent holder, AbstractRace playData) {
		// 尝试获取有效的攻击目标
		if (holder.target == null) {
			// Only a missing target is filled, and only with the boss car during the boss stage;
			// otherwise it stays null.
			holder.target = findBossTarget(playData);
		}
	}
	
	@Override
	public void release() {}
	@Override
	public void reset() {}
	@Override
	public void update(long deltaTime) {
		// With a cooldown of 8000 and ticks of 3000, elapsedTime goes 3000, 6000, 9000; the last
		// value resets it to 0 and clears active.
		if (this.active) {
			this.elapsedTime += deltaTime;
			// getCooldown is read on every tick, so a reduction fetched late still shortens the
			// current cooldown.
			if (getCooldown() <= this.elapsedTime) {
				this.elapsedTime = 0;
				this.active = false;
			} 
		}
	}

	public void onTick(long tick) {}
	public void updateProgress(int childId) {
		// A message goes out only when elapsedTime has changed since the last send, so idle frames
		// post nothing.
		if (owner.isActive()) {		
			if (lastProgress != elapsedTime) {
				lastProgress = elapsedTime;
			} else {
				return;
			}

			Message msg = Message.obtain();
			msg.what = 14;
			msg.arg1 = childId;
			// Percent of the cooldown elapsed: 2000 of 8000 gives 25. elapsedTime 0, the idle
			// state after a cooldown ends, is reported as 100.
			int progress = (int)(elapsedTime * 100 / getCooldown()); // ensure to call getCooldown
			if (elapsedTime == 0) {
				msg.arg2 = 100;
			} else {
				msg.arg2 = progress;
			}

			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
	
	final public float getRange() {
		return range;
	}
			
	/**
	 * Targets holding EDEFENSIVE_ALL are skipped. Otherwise the target's effect component, which
	 * must exist, is flagged chasing and the view handler is notified.
	 */
	protected void activateEffect(GameEntity target) {
		if (target != null && target.isActive()) {
			BuffComponent bc = (BuffComponent)target.getComponentByType(ComponentType.BUFF);
			if (bc != null) {
				if (bc.hasBuff(BuffType.EDEFENSIVE_ALL)) {
					return;
				}
			}
			
			Message msg = Message.obtain();
			msg.what = 24;
			EffectComponent effect = (EffectComponent)target.getComponentByType(ComponentType.EFFECT);
			effect.chasing = true;
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
	}
						
	/**
	 * A catch item only sends a report when more than one is locked. Any other item deducts
	 * holder.level of its type and tells the view which itemId changed, or does nothing when level
	 * is 0. markUsed runs in every case, even without an active source, so the cooldown always
	 * starts.
	 */
	protected void applyHit(ItemUseEvent holder) {
		if (holder.source != null && holder.source.isActive()) {
			if (ItemManager.isCatchItem(holder.resolveType())) {
				final int count = ItemManager.getLockedCount();
				if (count > 1) {
					ItemState item = GameManager.getItemData(getType());
					BaseStats stats = new BaseStats("", "", item.getLabel());
					GameSession.sendReport(GameManager.getInstance().getRaceActivity(), stats);					
				}
			} else {	
				if (holder.level != 0) {
					GameManager.grantItem(holder.resolveType(), 0 - holder.level, 0);				
					
					Message message = GameViewManager.getInstance().handler.obtainMessage();
					message.what = 10;
					message.arg1 = holder.itemId;
					GameViewManager.getInstance().handler.sendMessage(message);
				}
			}
		}

		// start the cooldown
		markUsed();
	}
		
	/**
	 * Sets priority to 70 and reads the cooldown reduction now when BuffManager exists, otherwise
	 * leaving it to getCooldown. playerMovement stays null unless the movement system is a
	 * PlayerMovement.
	 */
	public PlayItem(GameEntity owner) {
		this.owner = owner;
		priority = 70;
		
		if (BuffManager.getInstance() != null) {			
			if (owner.isActive()) {
				cooldownReduce = BuffManager.getInstance().getEffectMultiplier("cooldown_time_reduce");
			}
			cooldownPending = false;
		} else {
			cooldownPending = true;
		}
		
		RaceSystem system = SystemManager.getInstance().getSystem(SystemType.EPlayerMovement);
		if (system instanceof PlayerMovement) {
			playerMovement = (PlayerCar)system;
		}
	}
}
