/*
 * A base Runnable that carries an int value for subclasses; its own run does nothing.
 */
package com.telmevex.car.view2d.game;

// 这个Runnable需要附加一个Index数字
class IndexedRunnable implements Runnable {
    final RaceFinishView raceScreen;

    public IndexedRunnable(RaceFinishView rfv, int v) {
        raceScreen = rfv;
        value = v;
    }

    public void run() {
    }

    public int value;
}
