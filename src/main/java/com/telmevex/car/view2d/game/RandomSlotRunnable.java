/*
 * Opens a reward slot the player has not opened yet. It draws slot indices, at random or in
 * sequence, until the slot's view is not in relist. It then plays that slot's door animation and
 * adds the view to relist.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.woo3d.math.RandomUtil;

class RandomSlotRunnable implements Runnable {
    final RaceFinishView owner;

    @Override
    public void run() {
        int i;
        do {
            // in phases 4 and 5 slots are taken in order, otherwise at random
            if(owner.initialChestCount != 5 && owner.initialChestCount != 4)
                i = RandomUtil.randomInt(4);
            else
                i = owner.rewardInitSeq++;
            // In sequence mode, nothing is opened once the counter passes 5.
            if(owner.rewardInitSeq > 5)
                return;
            // isRewardAnim doubles as the loop flag. It is set true, then cleared if the chosen
            // slot's view is already in relist, which forces another draw.
            owner.isRewardAnim = true;
            for(int j = 0; j < owner.relist.size(); j++) {
                if(owner.rootView.findViewById(owner.finish_reward_items_frame[i]) != owner.relist.get(j))
                    continue;
                owner.isRewardAnim = false;
                break;
            }

        } while(!owner.isRewardAnim);
        owner.playRewardDoorAnim(owner.rootView.findViewById(owner.finish_reward_items_frame[i]));
        owner.relist.add(owner.rootView.findViewById(owner.finish_reward_items_frame[i]));
    }

    RandomSlotRunnable(RaceFinishView raceFinishView) {
        super();
        owner = raceFinishView;
    }
}
