/*
 * Applies item effects on hits and counts energy. When the player hits another entity while skill
 * energy is full, it applies every enabled inventory entry once and posts an event for each. It
 * then sends message code 12 with a notice string to the game view handler. Being hit adds one
 * energy point in the race types listed.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.ItemEntry;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.entity.GameEntity;

public class AfeiSkill_1 extends SkillBase {
	
	@Override
	public void onHitOther(ItemType type, GameEntity target) {
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		if(!system.isEnergyFull()) {
			return;
		}
		
		// A null inventory array ends the call before any item is applied or any message is sent.
		ItemEntry[] items = GameInfo.getInstance().getResource().getInventory().getEntries();
		if(items == null)
			return;
		for(int i=0; i<items.length; i++) {
			// Disabled entries are skipped, so they are neither applied nor posted.
			if(!items[i].enabled)
				continue;
			PlayerInit.applyItem(system.getGameContext().getContext(), items[i].itemId, 1);
			EventPoster.postSecondary(items[i].itemId);
		}
		
		Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = "道具掠夺";
		GameViewManager.getInstance().handler.sendMessage(msg);
		
	}
	
	@Override
	public void onHitted(ItemType type, GameEntity target) {
		// The delta argument is not used by specialByRaceType, so 0 is passed.
		specialByRaceType(0);
	}
	
	@Override
	public void specialByRaceType(long delta) {
		// Race types that are not listed fall out of the switch and add no energy.
		switch(mType) {
		case NORMAL:
		case GOLD:	
		case ELIMINATE:	
		case TIMING:	
		case DEMOLITION:	
			CharacterSkillSystem.getInstance().addEnergyPoint(1);
			break;
			
		}
	}
	
	
}
