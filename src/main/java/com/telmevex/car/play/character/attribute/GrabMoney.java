/*
 * A skill that, when triggered and passing a random roll, grants coins taken from the level's
 * config value and posts a message showing the amount.
 */
package com.telmevex.car.play.character.attribute;

import android.os.Message;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.ScoreConfig;

public class GrabMoney extends CharacterAttri {
    private final int TRIGGER_VALUE = 50; //技能触发概率  百分比
    private final int MAX_VALUE = 100;

    @Override
    public void onEnhance(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onEnhance(config,race,playerLevel);
    }

    @Override
    public void onSkillUse(ScoreConfig config,AbstractRace race,int playerLevel) {
        super.onSkillUse(config,race,playerLevel);
        // Level 0 has no config entry, because values are indexed by level minus 1.
        if(playerLevel == 0)
            return;

        //百分之50概率触发技能
        int random = RandomUtil.nextInt(MAX_VALUE - 1);
        // The roll is compared against TRIGGER_VALUE, and a null config skips the grant.
        if(random < (TRIGGER_VALUE) && config != null) {
            // Values must be Float entries; at level 3 the third entry is used, so 120.0f grants
            // 120 coins.
            int value = ((Float)config.getValues().get(playerLevel - 1)).intValue();
            GameManager.grantCurrency(value,null);
            Message msg = Message.obtain();
            // Message 12 carries the text to the game view handler.
            msg.what = 12;
            msg.obj = "成功抢夺 " + value + " 金币";
            GameViewManager.getInstance().handler.sendMessage(msg);
        }
    }
}
