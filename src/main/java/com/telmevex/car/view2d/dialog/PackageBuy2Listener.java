/*
 * Click listener for the package dialog's second buy button; it opens the purchase dialog for gift
 * type 9.
 */
package com.telmevex.car.view2d.dialog;

import android.view.View;

class PackageBuy2Listener implements View.OnClickListener {
	
	PackageBuy2Listener(GiftPackageDialog gpd) {
		owner = gpd;
	}

	@Override
	public void onClick(View view) {
		owner.showBuyDialog(9);
	}
	
	final GiftPackageDialog owner;
}
