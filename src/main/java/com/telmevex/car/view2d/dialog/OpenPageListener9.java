/*
 * Click handler that calls showBuyDialog with 9 on the owning gift-package dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class OpenPageListener9 implements View.OnClickListener {
    final GiftPackageDialog owner;

    OpenPageListener9(GiftPackageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showBuyDialog(9);
    }
}
