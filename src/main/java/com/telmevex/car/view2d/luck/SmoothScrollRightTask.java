/*
 * Animates the owner's scroll view one visible width to the right; scrollRight posts it on API
 * level 11 and above.
 */
package com.telmevex.car.view2d.luck;

class SmoothScrollRightTask implements Runnable {
	final LuckPage owner;

	SmoothScrollRightTask(LuckPage owner) {
		this.owner = owner;
	}
	
    @Override
    public void run() {
        int scrollX = owner.scrollView.getScrollX();
        int viewWidth = owner.scrollView.getWidth();
        scrollX += viewWidth;

        owner.scrollView.smoothScrollTo(scrollX, 0);
    }
    
}
