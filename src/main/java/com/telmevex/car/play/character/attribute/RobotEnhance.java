/*
 * Raises the interval of a held micro air vehicle item by a per-level number of seconds when
 * enhancements are applied.
 */
package com.telmevex.car.play.character.attribute;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.Item;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.MicroAirItem;
import com.telmevex.car.view2d.init2d.ScoreConfig;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * 召唤无人机增强
 */
public class RobotEnhance extends CharacterAttri {
    public void onEnhance(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onEnhance(config,race,playerLevel);
        if(playerLevel == 0 || config == null)
            return;
        float addValue = (Float)config.getValues().get(playerLevel - 1);
        // Seconds are converted to milliseconds, so 0.5 becomes 500.
        long interval = (long)(addValue*1000);
        WeaponComponent weaponComponent = ((WeaponComponent)race.getRaceData().playerCar.getComponentByType(ComponentType.WEAPON));
        Item item = weaponComponent.findItem(ItemType.EMICRO_AIR_VEHICLE);
        // If the car holds no such item, nothing changes.
        if(item == null) {
            return;
        }
        if(item != null) {
            // Adds the bonus to the current interval; for example, 5000 plus 500 gives 5500.
            long intervalItem = ((MicroAirItem)item).getInterval();
            ((MicroAirItem)item).setInterval(interval + intervalItem);
        }
    }

    @Override
    public void onSkillUse(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onSkillUse(config,race,playerLevel);
    }
}
