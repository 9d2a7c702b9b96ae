/*
 * Animates the scroll to the current item's x minus 300, so x 1000 gives 700; it is skipped
 * without a current item.
 */
package com.telmevex.car.view2d.widget;

class ScrollToItemSmooth implements Runnable {
	final SelectMapPage screen;

	ScrollToItemSmooth(SelectMapPage screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if (null != screen.currentItem) {
			int x = (int)screen.currentItem.root.getX();
			screen.mapScrollView.smoothScrollTo(x - 300, 0);
		}
	}
}
