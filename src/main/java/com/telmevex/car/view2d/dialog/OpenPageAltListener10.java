/*
 * Click handler that calls showBuyDialog with 10 on the owning gift-package dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class OpenPageAltListener10 implements View.OnClickListener {
    final GiftPackageDialog owner;

    OpenPageAltListener10(GiftPackageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showBuyDialog(10);
    }
}
