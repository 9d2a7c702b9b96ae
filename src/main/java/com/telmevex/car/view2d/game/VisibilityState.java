/*
 * Snapshot of one view and its visibility value, which TutorialOverlay.refreshAll uses to put that
 * view back.
 */
package com.telmevex.car.view2d.game;

import android.view.View;

class VisibilityState {

    public View view;
    public int visibility;
    final TutorialOverlay owner;


    public VisibilityState(TutorialOverlay overlay, View view, int visibility) {
        this.owner = overlay;
        this.view = view;
        this.visibility = visibility;
    }
}
