/*
 * Decides whether the guide should advance. As a side effect, it moves the player's sortOrder, and
 * the setup's stageCount, past stages whose tracks are already owned.
 */
package com.telmevex.car.play;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.PlayerData;

class GuideStepCondition implements StepCondition {

	final RaceSetup setup;
	int[] turboCounts;
	int[] stageIds;

	GuideStepCondition(RaceSetup setup){
		this.setup = setup;
		turboCounts = new int[]{
				2, 4, 6
		};
		stageIds = new int[]{
				4, 6, 7
		};
	}
	@Override
	public boolean check() {
		boolean changed = false;
		PlayerData data = PlayerInit.getInstance();
		boolean canCompare = data.sortOrder < stageIds.length && PlayerInit.getInstance().sortOrder >= 0;
		if (canCompare) {
			boolean tmp = false;
			for (int i = 0; i < turboCounts.length; i++) {
				if(data.turboCount == turboCounts[i]){
					tmp = true;
					break;
				}
			}

			boolean tmp2 = false;
			do {
				tmp2 = false;
				setup.stageCount = stageIds[data.sortOrder];
				// Scans from the current stage id. Finding an owned track advances sortOrder and
				// retries: sortOrder 0 starts at 4, and an owned track 5 moves it to sortOrder 1
				// and stage 6.
				for (int i = setup.stageCount ; i < BossRegistry.allCars.size(); i++) {
					if(data.isTrackOwned(i)){
						tmp2 = true;
						data.sortOrder++;
						break;
					} else {
						tmp2 = false;
					}
				}
			} while(tmp2 && data.sortOrder < stageIds.length);

			BossRegistry.writePlayerData(GameManager.getInstance().getRaceActivity());
			if (data.isTrackOwned(7)) {
				data.sortOrder = 999;
			}
			// True only when turboCount is 2, 4 or 6 and the last scan found no owned track.
			changed = tmp && !tmp2;
		}
		return changed;
	}

}
