package com.telmevex.car.view2d.game;

import com.common.util.random.RandomUtil;

class RandomSlotRunnable implements Runnable {
    final RaceFinishView owner;

    @Override
    public void run() {
        int i;
        do {
            // in phases 4 and 5 slots are taken in order, otherwise at random
            if(owner.phase != 5 && owner.phase != 4)
                i = RandomUtil.randomInt(4);
            else
                i = owner.rewardIndex++;
            if(owner.rewardIndex > 5)
                return;
            owner.candidateFree = true;
            for(int j = 0; j < owner.clickedViews.size(); j++) {
                if(owner.rootView.findViewById(owner.slotIds[i]) != owner.clickedViews.get(j))
                    continue;
                owner.candidateFree = false;
                break;
            }

        } while(!owner.candidateFree);
        owner.hideRewardItem(owner.rootView.findViewById(owner.slotIds[i]));
        owner.clickedViews.add(owner.rootView.findViewById(owner.slotIds[i]));
    }

    RandomSlotRunnable(RaceFinishView raceFinishView) {
        super();
        owner = raceFinishView;
    }
}
