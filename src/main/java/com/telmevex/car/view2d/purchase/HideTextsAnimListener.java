/*
 * Listens for an animation's end and then makes three text views invisible, so they stay hidden
 * once the animation finishes; start and repeat are ignored.
 */
package com.telmevex.car.view2d.purchase;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideTextsAnimListener implements Animation.AnimationListener {
    final CharacterSelectView store;

    private final TextView t0;
    private final TextView t1;
    private final TextView t2;
    
    HideTextsAnimListener(CharacterSelectView store, TextView t0, TextView t1, TextView t2) {
    	this.store = store;
    	this.t0 = t0;
    	this.t1 = t1;
    	this.t2 = t2;
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps the texts' layout space, so the layout does not reflow.
		t0.setVisibility(View.INVISIBLE);
		t1.setVisibility(View.INVISIBLE);	
		t2.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
