/*
 * Lengthens the remaining time of the player car's thunder item when this attribute is applied at
 * a grade above zero. The extra seconds for each grade come from the config's value list, with
 * grade 1 at index 0. The remaining time plus the extra is passed to the item's onTick.
 */
package com.telmevex.car.play.character.attribute;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.Item;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ThunderItem;
import com.telmevex.car.view2d.init2d.ScoreConfig;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class ThunderEnhance extends CharacterAttri {
	@Override
	public void onEnhance(ScoreConfig config, AbstractRace race, int grade) {
		super.onEnhance(config, race, grade);
		// Grade 0 returns after the base call, because reading values at grade - 1 would use index
		// -1.
		if(grade == 0)
			return;
		
		if(config == null) {
			return;
		}
		
		// For example, grade 2 reads values[1]; a value of 1.5 gives 1500 ms.
		long addTime =  (long)(1000f * (Float)config.getValues().get(grade - 1));
		
		WeaponComponent wc = (WeaponComponent)race.getRaceData().playerCar.getComponentByType(ComponentType.WEAPON);
		Item item = wc.findItem(ItemType.ETHUNDER);
		// If the weapon component holds no thunder item, there is nothing to lengthen.
		if(item != null) {
			ThunderItem thunder = (ThunderItem)item;
			long alivetime = thunder.getRemainingTime();
			
			thunder.onTick(alivetime + addTime);
		}
	}
	
	@Override
	public void onSkillUse(ScoreConfig config, AbstractRace race, int grade) {
		super.onSkillUse(config, race, grade);
	}
}
