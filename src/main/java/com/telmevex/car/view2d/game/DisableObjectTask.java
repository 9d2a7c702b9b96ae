/*
 * Runnable that, when run, calls b(false) on the Object3D passed to its constructor, so the call
 * can be posted or delayed.
 */
package com.telmevex.car.view2d.game;

import com.threed.jpct.Object3D;

class DisableObjectTask implements Runnable {
	final GameViewManager manager;
    private final Object3D object;

    DisableObjectTask(GameViewManager gameviewmanager, Object3D object3d) {
        manager = gameviewmanager;
        object = object3d;
    }

    @Override
    public void run() {
        object.b(false);
    }
}
