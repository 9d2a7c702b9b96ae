/*
 * Scrolls to the current item's x minus 300, so x 1000 gives 700; nothing happens without a
 * current item.
 */
package com.telmevex.car.view2d.widget;

class ScrollToItem implements Runnable {
    final SelectMapPage screen;
	
    ScrollToItem(SelectMapPage screen) {
    	this.screen = screen;
	}

	@Override
	public void run() {
		if (null != screen.currentItem) {
			int x = (int)screen.currentItem.root.getX();
			screen.mapScrollView.scrollTo(x - 300, 0);
		}
	}
}
