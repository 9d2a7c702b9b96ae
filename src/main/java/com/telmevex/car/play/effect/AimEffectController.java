/*
 * Drives a per-slot aim effect from a state code kept in each EffectComponent's goldLimit field.
 * Each update first runs updateTargets, which turns a code of 1 into 3 and then sets 1 again on
 * slots that pass the range check against the largest catch or defense item range. The loop in
 * update then animates slots at 1 through updateAim and clears slots at 3 through resetEffect. A
 * slot still in range therefore ends the targeting pass at 1, and only slots that dropped out are
 * left at 3 to be reset. effectComponents, aimModels, intensities and rising are indexed in
 * parallel up to count.
 */
package com.telmevex.car.play.effect;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.components.ItemComponent;
import com.telmevex.car.play.components.ScoreComponent;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.data.ItemEntry;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.PlayItem;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.log.Logger;

public class AimEffectController {
	private ScoreComponent gameState;
	private ItemComponent weaponHolder;
	private WeaponComponent itemRegistry;
	private int count;
	private Object3D carModel;
	private EffectComponent[] effectComponents;
	private Object3D[] weaponModels;
	private ScoreComponent[] levels;
	private int currentIndex;
	private Object3D[] aimModels;
	private float[] intensities;
	/**
	 * True while the stored value is moving down toward 2, false while it moves up toward 3.
	 */
	private boolean[] rising;
	
	/**
	 * Returns a slot to its idle state: gravity goes back to 3, the top of the oscillation, and
	 * the next swing heads downward. Intensity is zeroed, and goldLimit 0 makes update skip the
	 * slot until updateTargets marks it again.
	 */
	private void resetEffect(int index) {
		if (effectComponents[index] == null) {
			if (index == this.currentIndex()) {
				return;
			}
		}
		effectComponents[index].gravity = 3;
		rising[index] = true;
		intensities[index] = 0;
		aimModels[index].b(false);
		effectComponents[index].goldLimit = 0;
	}
	
	/**
	 * Intensity drops by 0.0012 per unit of elapsedTime, so 100 units subtract 0.12. The gravity
	 * value swings by 0.002 per unit between 2 and 3. Example: 3 with rising set and elapsedTime
	 * 100 gives 2.8. Once the value falls below 2 it is clamped to 2 and the direction flips.
	 */
	private void updateAim(int index, long elapsedTime) {
		float maxFrequency = 3;
		float minFrequency = 2;
		
		Object3D aim = aimModels[index];
		
		aim.b(true);
		intensities[index] -= 0.0012F * elapsedTime;
		float gravity = effectComponents[index].gravity;
		float time;
		// The slot at currentIndex + 1 keeps its stored value instead of oscillating.
		if(index != this.nextIndex()) {
			// oscillate the aim scale between minFrequency and maxFrequency
			if(rising[index]) {
				time = (float) ((double)gravity - (double)elapsedTime * 0.002);
				if(time < minFrequency) {
					rising[index] = false;
					time = minFrequency;
				}
			} else {
				time = (float) ((double)gravity + (double)elapsedTime * 0.002);
				if(time > maxFrequency) {
					rising[index] = true;
					time = maxFrequency;
				}
			}
		} else {
			time = gravity;
		}
		// Writing the result back into gravity carries the oscillation from one frame to the next.
		effectComponents[index].gravity = time;
		
		aim.f(time);
	}
	
	private int nextIndex() {
		return currentIndex + 1;
	}
	
	private int currentIndex() {
		return currentIndex;
	}
	
	private int activeIndex() {
		return currentIndex;
	}
	
	private void updateTargets()
	{
		// At level 1 no targeting runs, so goldLimit codes stay as they are.
		if (gameState.level == 1) {
			return;
		}
		boolean used = false;
		float range = maxWeaponRange();
		SimpleVector carPos = carModel.h(GameUtil.vectorOrigin);
		if (effectComponents[this.currentIndex()] != null) {
			if (effectComponents[this.currentIndex()].goldLimit == 1) {
				effectComponents[this.currentIndex()].goldLimit = 3;
				used = true;
			}
			if ( range > 0 && range >= carPos.h(weaponModels[this.currentIndex()].h(GameUtil.vectorFront))) {
				effectComponents[this.currentIndex()].goldLimit = 1;
				used = true;
			}
		}
		
		if (!used) {
			// Reached only when the current slot neither held the target nor passed the range
			// check. Slots below currentIndex are scanned, and a slot can be marked 1 only if its
			// level is one less than gameState.level.
			for ( int i = 0; i < this.activeIndex(); i++ ) {
				if ( effectComponents[i].goldLimit == 1 ) {
					effectComponents[i].goldLimit = 3;
				}
				if ( range == 0 )
					continue;
				
				if ( gameState.level-1 == levels[i].level ) {
					if ( range >= carPos.h(weaponModels[i].h(GameUtil.vectorFront)) ) {
						effectComponents[i].goldLimit = 1;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the largest getRange over enabled entries whose type is a catch or defense item, or
	 * 0 if there are none. A result of 0 makes updateTargets mark nothing.
	 */
	private float maxWeaponRange() {
		float range = 0;
		ItemEntry[] entries = weaponHolder.getItemData().getEntries();
		for (int j = 0; j < entries.length; j++) {
			if ( !entries[j].enabled )
				continue;
			if ( !ItemManager.getInstance().isCatchItem(entries[j].type) 
					&& !ItemManager.getInstance().isDefenseItem(entries[j].type)) {
				continue;
			}
			PlayItem weapon = (PlayItem) itemRegistry.findItem(entries[j].type);
			if (weapon == null)
				Logger.info("Error. EffectAim. Not find EitemType for weapon" + entries[j].type);
			
			if ( weapon.getRange() > range ) {
				range = weapon.getRange();
			}
		}
		return range;
	}
	
	public void resetAll() {
		for (int i = 0; i < count; i++) {
			resetEffect(i);
		}
	}
	
	/**
	 * updateTargets must run first so codes set this frame are acted on in the same pass.
	 */
	public void update(long elapsedTime) {
		updateTargets();
		for (int i = 0; i < count; i++) {
			if (effectComponents[i] == null) {
				if (i == this.currentIndex())
					continue;
			}
			
			// Other codes, including 0 after a reset, leave the slot untouched.
			switch (effectComponents[i].goldLimit) {
			case 1:
				updateAim(i, elapsedTime);
				break;
			case 3:
				resetEffect(i);
				break;
			default:
				break;
			}
		}
	}
}
