/*
 * Guide-dialog callback that calls the page's showFirstCarTutorial on confirm; cancel does
 * nothing.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.view2d.dialog.GuideCallback;

class ReloadDialogCallback extends GuideCallback {
    final SelectCarPage owner;

    ReloadDialogCallback(SelectCarPage owner) {
        this.owner = owner;
    }

    public void onConfirm() {
        this.owner.showFirstCarTutorial();
    }

    public void onCancel() {
    }
}
