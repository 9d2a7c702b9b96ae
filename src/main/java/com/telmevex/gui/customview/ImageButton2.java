/*
 * An image button that greys its background while pressed, and on a release inside its bounds
 * posts its own stored click listener rather than the superclass listener. Measurement resolves
 * size and image scaling through ImageView2 helpers.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ImageButton2 extends ImageButton {
	
	private Animation clickAnimation;
	View.OnClickListener clickListener;
	private ScaleType scaleType;

	public ImageButton2(Context context, AttributeSet attrs) {
		super(context, attrs);
		clickAnimation = AnimationFactory.createClickAnimation();
		// Scale type is read once here, so onMeasure uses this value even after later setScaleType
		// calls.
		scaleType = getScaleType();
	}
	
	public void dispatchClickListener() {
		if (clickListener != null) {
			// Posting runs the listener on a later UI message, after this touch event finishes.
			post(new ImageButtonClickTask(this));
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int realWidth = ImageView2.resolveWidth(this);
		int realHeight = ImageView2.resolveHeight(this);
		ImageView2.applyScaleMatrix(this, realWidth, realHeight, scaleType);
		setMeasuredDimension(realWidth, realHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable bg = getBackground();		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (bg != null) {
				// Mutate keeps the filter from tinting other views sharing this drawable's state.
				bg.mutate();
				bg.setColorFilter(0xFF808080, android.graphics.PorterDuff.Mode.MULTIPLY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (bg != null) {
				bg.clearColorFilter();
			}
			// Only releases inside the view count; dragging off to x = -5 gives no click.
			if (event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
				dispatchClickListener();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l){
		// Kept here instead of passed to super, so clicks arrive only through
		// dispatchClickListener.
		clickListener = l;
	}

}
