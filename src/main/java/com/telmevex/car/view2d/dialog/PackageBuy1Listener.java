/*
 * Click listener for the package dialog's first buy button; it opens the purchase dialog for gift
 * type 1.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class PackageBuy1Listener implements View.OnClickListener {
	
	PackageBuy1Listener(GiftPackageDialog gpd) {
		owner = gpd;
	}

	@Override
	public void onClick(View view) {
		owner.showBuyDialog(1);
	}
	
	final GiftPackageDialog owner;
}
