/*
 * Guide-dialog callback that sets the owning page's dialog field to null on both confirm and
 * cancel, so the page drops its reference to the closed dialog.
 */
package com.telmevex.car.view2d.selectcar;

import com.telmevex.car.view2d.dialog.GuideCallback;

class ClearDialogCallback extends GuideCallback {
    final SelectCarPage owner;

    ClearDialogCallback(SelectCarPage owner) {
        this.owner = owner;
    }

    public void onConfirm() {
        this.owner.dialog = null;
    }

    public void onCancel() {
        this.owner.dialog = null;
    }
}
