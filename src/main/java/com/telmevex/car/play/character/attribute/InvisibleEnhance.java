/*
 * Extends the remaining time of the held EDEFENSE item by a per-level number of seconds. This runs
 * once when the system applies enhancements.
 */
package com.telmevex.car.play.character.attribute;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.InvisibleItem;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.ScoreConfig;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * 隐身技能增强
 */
public class InvisibleEnhance extends CharacterAttri {
    public void onEnhance(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onEnhance(config,race,playerLevel);
        if(playerLevel == 0 || config == null)
            return;
        float addValue = (Float)config.getValues().get(playerLevel - 1);
        // The config value is in seconds, so 1.5 becomes 1500 ms.
        long value = (long)(addValue * 1000);
        WeaponComponent weaponComponent = ((WeaponComponent)race.getRaceData().playerCar.getComponentByType(ComponentType.WEAPON));
        // Any EDEFENSE item is cast to InvisibleItem, and it only exists if the car already holds
        // one when enhancements run.
        InvisibleItem item = (InvisibleItem)weaponComponent.findItem(ItemType.EDEFENSE);
        if(item != null) {
            long duration = item.getRemainingTime();
            // Passes the remaining time plus the bonus to onTick; for example, 4000 plus 1500
            // gives 5500.
            item.onTick(value + duration);
        }
    }

    @Override
    public void onSkillUse(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onSkillUse(config,race,playerLevel);
    }
}
