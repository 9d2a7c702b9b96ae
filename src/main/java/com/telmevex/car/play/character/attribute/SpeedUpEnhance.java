/*
 * Raises the player car's start speed by the per-level config value when enhancements are applied.
 */
package com.telmevex.car.play.character.attribute;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.view2d.init2d.ScoreConfig;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.MoveComponent;

/**
 * 起步增强
 */
public class SpeedUpEnhance extends CharacterAttri {
    public void onEnhance(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onEnhance(config,race,playerLevel);
        if(playerLevel == 0 || config == null)
            return;

        // Level 2 uses the second entry, for example 2.5f.
        float addValue = (Float)config.getValues().get(playerLevel - 1);
        MoveComponent moveComponent = (MoveComponent)race.getRaceData().playerCar.getComponentByType(ComponentType.MOVE);
        // Without a MOVE component nothing changes; otherwise a start speed of 10 becomes 12.5.
        if(moveComponent != null) {
            moveComponent.setStartSpeed(moveComponent.getStartSpeed() + addValue);
        }
    }

    @Override
    public void onSkillUse(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onSkillUse(config,race,playerLevel);
    }
}
