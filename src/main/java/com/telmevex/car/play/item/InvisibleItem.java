/*
 * Implements the defense item: a use adds a DefenseAllData buff to the target, which defaults to
 * the user, and a repeat use while active refreshes that buff instead of stacking a new one.
 * buffKey starts as the 6000 hold time and is then overwritten by onTick with the remaining time,
 * which getRemainingTime reports.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.buff.Buff;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.DefenseAllData;
import com.telmevex.car.play.character.attribute.CharacterAttriSystem;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.GameEntity;

public class InvisibleItem extends PlayItem {

	protected Buff buffHolder;
	
	public long getRemainingTime() {
		return this.buffKey;
	}
	
	protected BuffInfo createBuff(long holdTiem) {
		return new DefenseAllData(100,holdTiem);
	}
	
	public InvisibleItem(GameEntity owner) {
		super(owner);
        this.itemType = ItemType.EDEFENSE;
        this.duration = 6500;
		this.buffKey = 6000;
	}
	
	public void onUse(ItemUseEvent e, AbstractRace currentRace) {
		
		// A missing target means a self-buff, so the source also becomes the target.
		if(null == e.target) {
			e.target = e.source;
		}
		
		if (canUse()) {
			//enable invisible
			CharacterAttriSystem.getInstance().onSkillUse(CharacterAttriSystem.getInstance().TRIGGER_INVISIBLE);
			if (e.source.isActive()) SoundPlayer.getInstance().playSoundOnce(R.raw.voice_use_invisiable);
			this.buffHolder = ((BuffComponent) e.target.getComponentByType(BuffComponent.getType6()))
	                .addBuff(this.createBuff(this.buffKey));
			this.applyHit(e);
		} else {

			// A repeat counts only while the item is active and the use comes from the player. An
			// unfinished buff has its timer reset; otherwise a new one is built from buffKey,
			// which by now holds the remaining time from onTick rather than 6000. The voice plays
			// only when duration is above 1000 ms, and elapsedTime is zeroed to restart the item's
			// own timer.
			if (this.active && e.fromPlayer) {
				//enable invisible
				CharacterAttriSystem.getInstance().onSkillUse(CharacterAttriSystem.getInstance().TRIGGER_INVISIBLE);
				if (this.duration > 1000 && e.source.isActive()) SoundPlayer.getInstance().playSoundOnce(R.raw.voice_use_invisiable);
				if (this.buffHolder != null && !this.buffHolder.isFinished()) {
					this.buffHolder.resetTimer();
				} else {
					this.buffHolder = ((BuffComponent) e.target.getComponentByType(BuffComponent.getType6()))
			                .addBuff(this.createBuff(this.buffKey));
				}
				this.elapsedTime = 0;	// reset timer
				this.applyHit(e);
			}
		}
	}
	
	@Override
    public void onTick(long remainingTime) {
        super.onTick(remainingTime);
        this.buffKey = remainingTime;
    }
	
	public void update(long timeLodged) {
		super.update(timeLodged);
		// 21 is the id ItemManager maps to EDEFENSE.
		this.updateProgress(21);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		this.buffHolder = null;
	}
}
