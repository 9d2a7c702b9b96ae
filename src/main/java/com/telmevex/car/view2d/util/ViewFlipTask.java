/*
 * Hides the owner's current view, toggles index between 0 and 1, then shows the other view and
 * starts the owner's animation on it.
 */
package com.telmevex.car.view2d.util;

import android.view.View;

class ViewFlipTask implements Runnable {
	final ViewFlipListener owner;

	ViewFlipTask(ViewFlipListener owner) {
		this.owner=owner;
	}
	
	@Override
	public void run() {
		owner.views[owner.index].setVisibility(View.INVISIBLE);
		owner.index=(owner.index==0)?1:0;
		owner.views[owner.index].setVisibility(View.VISIBLE);
		owner.views[owner.index].startAnimation(owner.animation);
	}
}
