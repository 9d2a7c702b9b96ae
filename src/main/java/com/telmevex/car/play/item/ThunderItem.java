/*
 * Handles the thunder item: a use adds a multiplier buff and an invincibility buff to the user and
 * keeps both handles. A repeat use by the player while active refreshes whichever buff is still
 * running and rebuilds the other. In boss fights, update also sends damage to the boss car, once
 * per use. onTick keeps buffKey at the remaining time, which getRemainingTime reports and newly
 * built buffs are given.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.buff.Buff;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.woo3d.entity.GameEntity;

/**
 * Thunder applies a multiplier buff and invincibility while active.
 */
public class ThunderItem extends PlayItem {
	
	protected Buff thunderBuff;		// internal booster buff
	protected Buff invincibleBuff;
	
	/**
	 * bossDamageDealt counts up toward bossDamageCap and is reset to 0 on each use.
	 */
	protected float bossDamageCap;
	protected float bossDamageDealt;
	protected boolean bossFight;
	
	public ThunderItem(GameEntity owner) {
		super(owner);
		this.itemType = ItemType.ETHUNDER;
		this.buffKey = 7000;
		this.duration = 8000;

		this.bossDamageCap = 100;
		this.bossDamageDealt = 0;
		// Read once at construction, so the instance keeps this race type even if the engine's
		// later changes.
		this.bossFight = RaceType.BOSS_FIGHT == GameManager.getInstance().getEngine().raceType ; 
	}
	
	public long getRemainingTime() {
		return this.buffKey;
	}
	
	@Override
	protected BuffInfo createBuff(long holdTiem) {
		return null;
	}
	
	void applyThunderBuff(BuffComponent buffComp) {
		thunderBuff = buffComp.addBuff(new MultiplierBuff(
				5, this.buffKey, 0.5f));
	}
	
	public void onUse(ItemUseEvent e, AbstractRace currentRace) {
		// When canUse fails, only an active item used again by the player is refreshed; any other
		// call returns with no effect.
		if (!canUse()) {
			// reset timer if using again
			if(e.fromPlayer && active){
				if (thunderBuff != null && !thunderBuff.isFinished()) {
					this.thunderBuff.resetTimer();
				} else {
					applyThunderBuff((BuffComponent)e.source.getComponentByType(BuffComponent.getType6()));
				}
				
				if (invincibleBuff != null && !invincibleBuff.isFinished()) {
					this.invincibleBuff.resetTimer();
				} else {
					applyInvincibleBuff((BuffComponent)e.source.getComponentByType(BuffComponent.getType6()));
				}
				
				if(this.bossFight){
					this.bossDamageDealt = 0;
				}
				
				// Zeroing elapsedTime restarts the item's own duration timer.
				this.elapsedTime = 0;	// reset timer
				this.applyHit(e);
			}
			return;
		}
			
		BuffComponent buffComp = (BuffComponent)e.source.getComponentByType(BuffComponent.getType6());
		
		applyThunderBuff(buffComp);
		applyInvincibleBuff(buffComp);

		if(this.bossFight){
			this.bossDamageDealt = 0;
		}
		
		this.applyHit(e);
	}
	
	/**
	 * Drops the buff handles before the base reset, so a later use builds new buffs instead of
	 * resetting old ones.
	 */
	public void reset() {
		this.thunderBuff = null;
		this.invincibleBuff = null;
		super.reset();
	}
	
	@Override
    public void onTick(long remainingTime) {
        super.onTick(remainingTime);
        this.buffKey = remainingTime;
    }
	
	void applyInvincibleBuff(BuffComponent buffComp) {
		this.invincibleBuff = buffComp.addBuff(new BuffInfo(BuffType.EINVINCIBILITY, 0, this.buffKey));
	}
	
	/**
	 * deltaDamage is the whole cap, so the first active frame raises bossDamageDealt from 0 to 100
	 * and sends one event of 100; later frames send nothing until a use resets the counter. The
	 * event is skipped when race data has no boss car, but the counter still fills.
	 */
	public void update(long timeLodged){
		
   	  	if(this.bossFight){
   	  		
   		  // damage the boss while active, until the damage cap is reached
   		  if(this.active && this.bossDamageDealt < this.bossDamageCap){
   			  float deltaDamage = this.bossDamageCap;
   			  this.bossDamageDealt += deltaDamage;
   			  if(GameManager.getInstance().getPlayManager().getRaceData().bossCar != null){
   				  GameManager.getInstance().getPlayManager().getRaceData().bossCar.fireEntityEventWithValue(this.owner, deltaDamage);
   			  }
       
   		  }
   	  }
		super.update(timeLodged);
		// 20 is the id ItemManager maps to ETHUNDER.
		this.updateProgress(20);
	}
	
	@Override
	public void dispose() {
		super.dispose();

		bossDamageDealt = 0.0f;
		
		this.thunderBuff = null;
		this.invincibleBuff = null;
	}
}
