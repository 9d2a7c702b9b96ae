/*
 * Animates the map scroll view one view width left, so a scroll of 960 with width 480 goes to 480.
 */
package com.telmevex.car.view2d.widget;

class ScrollLeftSmooth implements Runnable {
    final SelectMapPage screen;
	
    ScrollLeftSmooth(SelectMapPage screen) {
    	this.screen = screen;
	}

	@Override
	public void run() {
		int x = screen.mapScrollView.getScrollX();
		int w = screen.mapScrollView.getWidth();
		screen.mapScrollView.smoothScrollTo(x - w, 0);
	}
}
