/*
 * A relative layout that acts as a button: pressing it darkens its own background and those of its
 * clickable direct children, and lifting the finger clears them and posts the click. The click
 * runs through RelativeButtonClickTask, which reads the clickListener field later on the view's
 * message queue. Deeper descendants are not tinted.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

public class RelativeButton extends RelativeLayout2 {
	
	private Animation clickAnimation;
	View.OnClickListener clickListener;
	private boolean enabled = true;

	public RelativeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clickAnimation = AnimationFactory.createClickAnimation();
	}

	public RelativeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		clickAnimation = AnimationFactory.createClickAnimation();
	}

	public RelativeButton(Context context) {
		super(context);
		clickAnimation = AnimationFactory.createClickAnimation();
	}
	
	public void dispatchClickListener() {
		if (clickListener != null) {
			post(new RelativeButtonClickTask(this));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable bg = getBackground();		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			// On press only clickable backgrounds are darkened, both for this view and for each
			// child.
			if (bg != null && isClickable()) {
				// mutate() keeps the tint from spreading to other views that share this background
				// resource.
				bg.mutate();
				bg.setColorFilter(0xFF808080, android.graphics.PorterDuff.Mode.MULTIPLY);
			}
			int childCount = getChildCount();
			// Only direct children are visited, so a view nested inside a child keeps its normal
			// look.
			for(int i = 0;i<childCount;i++){
				View child = getChildAt(i);
				if(child != null){
					Drawable childBg = child.getBackground();
					if(childBg != null && child.isClickable()){
						childBg.mutate();
						childBg.setColorFilter(0xFF808080, android.graphics.PorterDuff.Mode.MULTIPLY);
					}
				}
			}
			break;
			}
		case MotionEvent.ACTION_UP:{
			// On release every background is cleared, whether it is clickable or not.
			if (bg != null) {
				bg.clearColorFilter();
			}

			int childCount = getChildCount();
			for(int i =0;i<childCount;i++){
				View child = getChildAt(i);
				if(child != null){
					Drawable childBg = child.getBackground();
					if(childBg != null){
						childBg.clearColorFilter();
					}
				}
			}
			
			// The click is posted on every ACTION_UP this view receives.
			dispatchClickListener();
			break;
			}
		}
		return super.onTouchEvent(event);
	}
}
