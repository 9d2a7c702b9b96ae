/*
 * Level completion event that unlocks a hero: LevelManager builds it from an UnlockHero event tag,
 * using arg0 as the hero id, and LevelDef.onComplete fires it.
 */
package com.telmevex.car.scene.level;

import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.init2d.PlayerInit;

class UnlockHeroEvent extends LevelEvent {
	protected int heroId;

	public UnlockHeroEvent(LevelManager owner, int _heroId) {
		super(owner);
		heroId = _heroId;
	}

	@Override
	public void trigger(Object args) {
		CarRecord record = PlayerInit.getInstance().getCarRecord(heroId);
		// The dialog is queued only when the hero's car record is neither bought nor equipped; the
		// unlock below runs in every case.
		if (!record.isBought()&&!record.isEquipped()) {
			// 350: id of the hero unlock dialog
			DialogManager.getInstance().addEntries(new DialogEntry[] { new DialogEntry(Integer.valueOf(350),heroId) });
		}

		PlayerInit.getInstance().unlockCharacter(heroId);
	}
}
