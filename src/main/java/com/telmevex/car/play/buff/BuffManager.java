/*
 * Entity component that owns the list of active buffs and turns them into movement values. addBuff
 * first checks whether the entity blocks the incoming data, then tries to merge it into a buff of
 * the same type. Only when both fail does it let every current buff modify the data, then create
 * and start a new buff. Each update recomputes target, maximum and extra speed on the
 * MoveComponent, then advances every buff and removes finished ones. apply must run first, since
 * update does nothing until an entity is set.
 */
package com.telmevex.car.play.buff;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.thirdparty.pay.util.PayLogger;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;
import com.telmevex.woo3d.log.DebugUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Controller class for buffs.
 */
public class BuffManager implements BuffSystem, Iterable {
	/**
	 * Smoothed accelerator multiplier carried between updates; it starts at the neutral value 1.
	 */
	protected float speedFactor = 1.0f;
	private GameEntity entity;
	private WaypointComponent waypoint;
	
	/**
	 * Raw list of Buff objects: addBuff appends to it, and update and reset remove from it.
	 */
	private ArrayList buffs = new ArrayList(8);

	/**
	 * Buff对最大速度的增益。
	 */
	protected float getOriginMaxSpeedBonus() {
		// Starts at 1 so the base speed is unchanged when no such buff exists; bonuses 0.2 and
		// -0.5 give 0.7, and a total below zero becomes 0.
		float acceleratorMultiplier = 1.0f;
		for (int i = 0; i < buffs.size(); i++) {
			Buff buff = (Buff) buffs.get(i);
			if (buff != null) {
				if (buff.getType() == BuffType.EORIGINMAXSPEED) {
					OriginMaxSpeedBuff smb = (OriginMaxSpeedBuff) buff;			
					// 2: cooperation flag
					if (((smb.getPriority()) & 2) != 0) {
						acceleratorMultiplier += smb.getOriginMaxSpeed();
					} else {
						// Only cooperative buffs are accepted here; one without value 2 in its
						// priority makes the update throw.
						throw new RuntimeException("OriginMaxSpeedBuff flag is not IBuff.ECooperation, ask JDoe!");
					}
				}
			}
		}
		if (acceleratorMultiplier < 0f) {
			acceleratorMultiplier = 0f;
		}
		
		return acceleratorMultiplier;
	}
	
	public Buff addBuff(BuffInfo data) {
		Buff buff = null;
		// The short-circuit order matters: defended data is never stacked, and stacked data never
		// reaches modifyAll or creates a buff. Both cases return null.
		if (!isDefended(data) && !stackIntoExisting(data)) {
			// Existing buffs adjust the data before the new buff is built from it, e.g. an
			// accelerator modifier adding its term to a MultiplierBuff.
			this.modifyAll(data);
			buff = createBuff(data);
			buffs.add(buff);
			buff.start(entity);
		}
		
		return buff;
	}

    public void update(long elapsedTime) {
		if (entity != null) {			
			MoveComponent m = (MoveComponent) entity.getComponentByType(Component.ComponentType.MOVE);
			if(m != null) {				
				// Base 100, origin bonus 1.2 and accelerator multiplier 1.5 give a target of 120
				// and a max of 180.
				float originMaxSpeed = m.getBaseSpeed() * this.getOriginMaxSpeedBonus();
				m.setTargetSpeed(originMaxSpeed);
                m.setMaxSpeed(m.getTargetSpeed() * this.getAcceleratorMultiplier());
                m.setExtraSpeed(this.getExtraSpeed());
            }
                        
			// Walking backwards means remove(i) shifts only buffs already visited, so none is
			// skipped.
			int i = buffs.size() - 1;
			while (i >= 0) {
				final Buff buff = (Buff) buffs.get(i);
				
				buff.update(elapsedTime);
				if (buff.isFinished()) {
					// stop runs the buff's onDetach before removal, so it can undo what it changed
					// on the entity.
					buff.stop(entity);
					buffs.remove(i);
				}
				--i;
			}
		}
	}

	public void apply(GameEntity entity) {
		this.entity = entity;
		// The waypoint may be absent, and isDefended then skips the straight-section check.
		this.waypoint = (WaypointComponent) this.entity.
			getComponentByType(Component.ComponentType.WAYPOINT);
	}

	/**
	 * Linear scan that stops at the first buff of the type.
	 */
	public boolean hasBuff(BuffType type) {
		boolean has = false;
		
		for (int i = 0; i < buffs.size(); i++) {
			Buff buff = (Buff) buffs.get(i);
			
			if (buff.getType() == type) {
				has = true;
				break;
			}
		}

		return has;
	}
	
	/**
	 * Matches type and level on the same buff, not on two different ones.
	 */
	public boolean hasLevel(BuffType type, int level) {
		boolean has = false;
		
		for (int i = 0; i < buffs.size(); i++) {
			Buff buff = (Buff) buffs.get(i);
			
			if (buff.getType() == type && buff.getLevel() == level) {
				has = true;
				break;
			}
		}

		return has;
	}

    protected float getAcceleratorMultiplier() {
        float skillMultiplier = 0.0f;
        float itemMultiplier = 0.0f;
        float awardMultiplier = 0.0f;
        float acceleratorMultiplier = 0.0f;
        boolean initSpeed = false;
        
        for(int i = 0; i < buffs.size(); ++i){
            final Buff buff = (Buff)buffs.get(i);
            if (buff != null) {
            	if (buff.getType() == BuffType.EACCELERATOR) {
                    final float bonus = ((AcceleratorBuff)buff).getMultiplier().getValue();

                    // 2: cooperation flag
                    if (((buff.getPriority()) & 2) != 0) {
                        if (bonus > 0) {
                            skillMultiplier += bonus;
                        } else {
                            acceleratorMultiplier += bonus;
                        }
                    } else {
                        if (bonus > 0) {
                            if (awardMultiplier < bonus) {
                                awardMultiplier = bonus;
                            }
                        } else {
                            if (itemMultiplier > bonus) {
                                itemMultiplier = bonus;
                            }
                        }
                    }
                    
                    // A buff with value 8 overrides what was found so far: its bonus becomes the
                    // award, skill and item are zeroed and the scan stops. The accelerator sum
                    // already collected stays.
                    if ((buff.getPriority() & 8) != 0) {
                        initSpeed = true;
                        
                        awardMultiplier = bonus;
                        skillMultiplier = itemMultiplier = 0.0f;
                        break;
                    }
                }
            }
		}
        
        // Award 0.5, skill 0.2, item -0.2 and accelerator 0 give 1.5; a total below zero is
        // clamped to 0.
        float finalValue = 1.0f + awardMultiplier + skillMultiplier + itemMultiplier + acceleratorMultiplier;
        if (finalValue < 0.0f) {
            finalValue = 0.0f;
        }
        
        /**
         * 实现加速渐变功能。
         */
        if (initSpeed) {
            speedFactor = finalValue;
        } else {
            // Without the override, speedFactor is moved toward the new total by
            // RandomUtil.approach with 0.1. That factor is returned and kept for the next call.
            speedFactor = RandomUtil.approach(speedFactor, finalValue, 0.1f);
            finalValue = speedFactor;
        }
        
		return finalValue;
	}
	
	protected void modifyAll(BuffInfo data) {
        for (int i = 0; i < buffs.size(); i++) {
            final Buff buff = (Buff) buffs.get(i);
            
            if (buff != null) {
                // Each buff may change the shared data in place; the base modify in AbstractBuff
                // does nothing.
                buff.modify(data);
            }
		}
	}

    protected float getExtraSpeed(){
        float extra = 0f;
        for(int i = 0; i < buffs.size(); ++i){
            final Buff buff = (Buff)buffs.get(i);
            if(buff != null){
                if(buff.getType() == BuffType.EEXTRA_SPEED){
                    ExtraSpeedBuff es = (ExtraSpeedBuff)buff;
                    
				    // 2: cooperation flag
				    if (((es.getPriority()) & 2) != 0) {
                        extra += es.getBonus();
                    } else {
                        throw new RuntimeException("ExtraSpeedBuff flag is not IBuff.ECooperation, ask JDoe!");
                    }
                }
            }
        }
        return extra;
    }

	protected boolean isDefended(BuffInfo value) {
		// Starts as true, so the straight-section branch reports the data as defended without
		// further checks.
		boolean defended = true;

		DebugUtils.checkTrue(value != null);

		// Harmful data is blocked outright while the waypoint reports being on a straight,
		// whichever buffs are present.
		if (value.isHarmful() && waypoint != null && waypoint.isOnStraight()) {
			PayLogger.log("KMoe", "In air, cannot be attacked.");
		} else {
			defended = false;
		
			// Beneficial data and data marked not defendable skip the scan, so no buff can block
			// them.
			if (value.isHarmful() && value.isDefendable()) {
				for (int i = 0; i < buffs.size(); i++) {
					final Buff buff = (Buff) buffs.get(i);
					
					// The first buff whose defends returns true blocks the data, e.g. any
					// DefenseAllBuff in the list against harmful, defendable data.
					if (buff.defends(value)) {
						defended = true;
						
						PayLogger.log("Item", buff.getType() + " defenced " + value.getType());
	
						break;
					}
				}
			}
		}
		
		return defended;
	}

	public void onRaceFinished() {
		this.reset();
	}

	protected boolean stackIntoExisting(BuffInfo value) {
		boolean stacked = false;

		for (int i = 0; i < buffs.size(); i++) {
			final Buff buff = (Buff) buffs.get(i);
			
			// Only buffs of the same type are asked, and the first that accepts through tryStack
			// absorbs the data through stack. The base tryStack returns false, so buffs that do
			// not override it never stack.
			if (buff.getType() == value.getType()
				&& buff.tryStack(value)) {
				stacked = true;
				buff.stack(value);
				break;
			}
		}

		return stacked;
	}

	public Buff createBuff(BuffInfo data) {
		Buff buff = null;

        // Each type maps to its factory: ELIMIT_SPPED leaves the result null, and any unlisted
        // type throws.
        switch(data.getType()) {
        case EACCELERATOR:
			buff = AcceleratorBuff.create(data);
        	break;
		case EEXTRA_SPEED:
			buff = ExtraSpeedBuff.create(data);
			break;
		case ELIMIT_SPPED:
			break;
        case ESTAGNATION:
        	buff = StagnationBuff.create(data);
        	break;
        case EINVINCIBILITY:
        	buff = InvincibilityBuff.create(data);
        	break;
		case EDEFENSIVE_ALL:
			buff = DefenseAllBuff.create(data);
			break;
		case EACCELERATOR_MODIFIER:
			buff = AcceleratorModifierBuff.create(data);
			break;
		case EORIGINMAXSPEED:
			buff = OriginMaxSpeedBuff.create(data);
			break;
		default:
			throw new RuntimeException("JDoe: Failed crate buff, please check the buffData!!!");
        }
        
        return buff;
	}

	public Iterator iterator() {
		return buffs.iterator();
	}

	public void reset() {		
		// Buffs are finished and stopped in reverse order, as in update, and the list is then
		// cleared in one step.
		for (int i = buffs.size() - 1; i >= 0; i--) {
			((Buff) buffs.get(i)).finish();
			((Buff) buffs.get(i)).stop(entity);
		}
		
		buffs.clear();
	}
}
