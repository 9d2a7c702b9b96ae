/*
 * Guide-dialog callback that calls the page's showDuobaoTutorial on confirm; cancel leaves the
 * page unchanged.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.view2d.dialog.GuideCallback;

class RefreshDialogCallback extends GuideCallback {
    final SelectCarPage owner;

    RefreshDialogCallback(SelectCarPage owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.showDuobaoTutorial();
    }

    @Override
    public void onCancel() {
    }
}
