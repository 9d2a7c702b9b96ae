/*
 * When a current item is set, jumps the map scroll view one width right, so 480 goes to 960 at
 * width 480.
 */
package com.telmevex.car.view2d.widget;

class ScrollRight implements Runnable {
    final SelectMapPage screen;
	
    ScrollRight(SelectMapPage screen) {
    	this.screen = screen;
	}

	@Override
	public void run() {
		if (null != screen.currentItem) {
			int x = screen.mapScrollView.getScrollX();
			int w = screen.mapScrollView.getWidth();
			screen.mapScrollView.scrollTo(x + w, 0);
		}
	}
}
