/*
 * One step of the gold count roll: when run on the main handler, it writes its stored value into
 * the finish view's gold text.
 */
package com.telmevex.car.view2d.game;

class ScoreTextUpdater extends IndexedRunnable {
    final FinishRewardAnimationListener parentListener;

    ScoreTextUpdater(FinishRewardAnimationListener parent, RaceFinishView rfv, int v) {
        super(rfv, v);
        parentListener = parent;
    }

    @Override
    public void run() {
        parentListener.raceScreen.goldNumText.setText(String.valueOf(value));
    }
}
