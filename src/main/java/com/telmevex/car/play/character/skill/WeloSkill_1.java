/*
 * Builds energy on item use in the listed race types. Once energy is full, a hit turns on the
 * inverse effect and posts a text notice to the game view's handler. The per-frame update removes
 * that effect as soon as energy is no longer full.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.entity.GameEntity;

public class WeloSkill_1 extends SkillBase {
	
	protected boolean mTriggered = false;

	@Override
	public void onHitted(ItemType type, GameEntity entity) {
        CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
        if(skillSystem.isEnergyFull()) {        	
        	skillSystem.addEffect(SkillEffect.INVERSE);
        	// Recorded so that update removes the inverse effect only after this skill has added
        	// it.
        	mTriggered = true;
        	Message message = Message.obtain();
    		message.what = 12;
    		message.obj =  "伤害反弹";
    		GameViewManager.getInstance().handler.sendMessage(message);
        }
	}
	
	@Override
	public void onUseItem(ItemType type) {
		specialByRaceType(0);
	}
	
	@Override
	public void specialByRaceType(long elapsedTime) {
		// Race types not listed here gain no energy from item use.
		switch(mType) {
			case NORMAL:
			case GOLD:
			case TIMING:
			case DEMOLITION:
			case ELIMINATE:
				CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
				skillSystem.addEnergyPoint(1);
				break;
		}
	}
	
	@Override
	public void onReset() {
		mTriggered = false;
	}
	
	@Override
	public void update(long elapsedTime) {
		if(mTriggered) {
			CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
			if(!skillSystem.isEnergyFull()) {
				mTriggered = false;
				skillSystem.removeEffect(SkillEffect.INVERSE);
			}
		}
	}
}
