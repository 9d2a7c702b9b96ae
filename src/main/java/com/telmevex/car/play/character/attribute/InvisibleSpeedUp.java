/*
 * On a skill trigger, with a per-level percent chance, adds a MultiplierBuff to the player. The
 * buff lasts as long as the accelerator item has left.
 */
package com.telmevex.car.play.character.attribute;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.AcceleratorItem;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.ScoreConfig;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * 隐身加速
 */
public class InvisibleSpeedUp extends CharacterAttri {
    private final int MAX_VALUE = 100;

    @Override
    public void onEnhance(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onEnhance(config,race,playerLevel);
    }

    @Override
    public void onSkillUse(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onSkillUse(config,race,playerLevel);
        // Level 0 skips the roll, since there is no config entry at index -1.
        if(playerLevel == 0)
            return;
        // The config value is an integer percent threshold; for example, 30.0f gives 30.
        int value = ((Float)config.getValues().get(playerLevel - 1)).intValue();
        int random = RandomUtil.nextInt(MAX_VALUE - 1);
        // A larger value accepts more rolls, so a higher level makes the buff more likely.
        if(random < value) {
            WeaponComponent weaponComponent = ((WeaponComponent)race.getRaceData().playerCar.getComponentByType(ComponentType.WEAPON));
            AcceleratorItem item = (AcceleratorItem)weaponComponent.findItem(ItemType.EACCELERATOR);
            if(item != null) {
                // The buff copies the remaining time, so with 2500 ms left it lasts 2500 ms.
                long duration = item.getRemainingTime();
                BuffComponent buffComponent = (BuffComponent)race.getRaceData().playerCar.getComponentByType(ComponentType.BUFF);
                // The car must have a BUFF component; if the lookup returns null, this call
                // throws.
                buffComponent.addBuff(new MultiplierBuff(0,duration,1.0f));
            }
        }
    }
}
