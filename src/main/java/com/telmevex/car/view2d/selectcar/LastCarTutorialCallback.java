/*
 * Guide-dialog callback that calls the page's showLastCarTutorial on confirm; cancel does nothing.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.view2d.dialog.GuideCallback;

class LastCarTutorialCallback extends GuideCallback {
    final SelectCarPage owner;

    LastCarTutorialCallback(SelectCarPage owner) {
        this.owner = owner;
    }

    public void onConfirm() {
        this.owner.showLastCarTutorial();
    }

    public void onCancel() {
    }
}
