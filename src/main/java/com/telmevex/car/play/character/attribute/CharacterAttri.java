/*
 * Base hooks for character skills: onEnhance changes stats once, and onSkillUse reacts to
 * triggers. Both do nothing unless a subclass overrides them.
 */
package com.telmevex.car.play.character.attribute;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.view2d.init2d.ScoreConfig;

public class CharacterAttri {
    //升级改变自身属性
    public void onEnhance(ScoreConfig config,AbstractRace race,int playerLevel) {
    }
    //触发技能
    public void onSkillUse(ScoreConfig config,AbstractRace race,int playerLevel) {

    }
}
