/*
 * Jumps the owner's scroll view one visible width to the left; scrollLeft posts it below API level
 * 11.
 */
package com.telmevex.car.view2d.luck;

class ScrollLeftTask implements Runnable {
	final LuckPage owner;

	ScrollLeftTask(LuckPage owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        int scrollX = owner.scrollView.getScrollX();
        int viewWidth = owner.scrollView.getWidth();
        scrollX -= viewWidth;

        owner.scrollView.scrollTo(scrollX, 0);

    }
}
