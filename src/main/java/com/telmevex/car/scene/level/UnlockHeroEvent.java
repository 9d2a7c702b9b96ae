package com.telmevex.car.scene.level;

import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.init2d.ItemManager;

class UnlockHeroEvent extends LevelEvent {
	protected int heroId;

	public UnlockHeroEvent(LevelManager owner, int _heroId) {
		super(owner);
		heroId = _heroId;
	}

	@Override
	public void trigger(Object args) {
		ItemManager.PlayerSaveData.CarRecord record = ItemManager.getInstance().findCharacterRecord(heroId);
		if (!record.isBought()&&!record.isEquipped()) {
			// 350: id of the hero unlock dialog
			DialogManager.getInstance().addEntries(new DialogEntry[] { new DialogEntry(Integer.valueOf(350),heroId) });
		}

		ItemManager.getInstance().markCharacterUnlocked(heroId);
	}
}
