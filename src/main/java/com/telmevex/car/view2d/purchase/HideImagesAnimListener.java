/*
 * Listens for an animation's end and then makes three image views invisible; the start and repeat
 * callbacks do nothing.
 */
package com.telmevex.car.view2d.purchase;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideImagesAnimListener implements Animation.AnimationListener {
    final CharacterSelectView store;

    private final ImageView i0;
    private final ImageView i1;
    private final ImageView i2;
    
    HideImagesAnimListener(CharacterSelectView store, ImageView i3, ImageView i4, ImageView i5) {
    	this.store = store;
    	this.i0 = i3;
    	this.i1 = i4;
    	this.i2 = i5;
    }
    
	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps each image's layout space, so neighbouring views do not
		// shift when the images disappear.
		i0.setVisibility(View.INVISIBLE);
		i1.setVisibility(View.INVISIBLE);	
		i2.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
