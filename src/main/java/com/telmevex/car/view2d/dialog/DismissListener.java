/*
 * Click handler that closes the owning gift-package dialog whenever the view it is attached to is
 * tapped.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final GiftPackageDialog owner;

    DismissListener(GiftPackageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
