/*
 * Guide-dialog callback that calls the page's showDuobaoTutorial on confirm; cancel leaves the
 * page as it is.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.view2d.dialog.GuideCallback;

class CloseDialogCallback extends GuideCallback {
    final SelectCarPage owner;

    CloseDialogCallback(SelectCarPage owner) {
        this.owner = owner;
    }

    public void onConfirm() {
        this.owner.showDuobaoTutorial();
    }

    public void onCancel() {
    }
}
