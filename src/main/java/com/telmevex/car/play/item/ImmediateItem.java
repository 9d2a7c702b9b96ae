/*
 * Uses the item on its own owner as soon as it is updated or released, if the race has started,
 * the item is not in use and the player owns at least one. Each use deducts holder.level of the
 * type for non-catch items and calls markUsed.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.woo3d.entity.GameEntity;

public class ImmediateItem extends PlayItem {
	public ImmediateItem(GameEntity owner) {
		this.owner = owner;
		
		duration = 0;
	}
	
	@Override
	protected BuffInfo createBuff(long duration) {
		return null;
	}
	
	/**
	 * This does not call PlayItem.update, so after a use active stays set until dispose clears it,
	 * and canUse blocks further triggers until then.
	 */
	@Override
	public void update(long tick) {
		this.trigger();
	}
	
	@Override
	public void updateProgress(int childId) {}
	
	@Override
	public void release() {
		this.trigger();
	}
	
	@Override
	public void trigger() {
		if (isReady()) {
			ItemUseEvent holder = new ItemUseEvent(getType());
			holder.source = owner;
			holder.target = owner;	
			
			use(holder);
		}
	}
	
	@Override
	protected void applyHit(ItemUseEvent holder) {
		if (holder.source != null && holder.source.isActive()) {
			if (!ItemManager.isCatchItem(holder.resolveType())) {
				GameManager.grantItem(holder.resolveType(), 0 - holder.level, 0);
			}
		}
		
		// start the cooldown
		markUsed();			
	}
	
	public boolean isReady() {
		return canUse() && GameManager.getItemCount(getType()) > 0;
	}
}
