/*
 * A linear layout that scales its children's margins and its own explicit size to the screen. The
 * minimum size comes from the scaled background when one exists. An optional dirty mode can skip
 * the base measure pass until the layout is marked dirty again.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayout2 extends LinearLayout {
	
	protected boolean dirtyControl = false; // 是否加入dirty控制
	protected boolean dirty = true; // initial as dirty

	public LinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		LinearLayout.LayoutParams lp =  super.generateLayoutParams(attrs);
		// Runs as each child's params are built from XML, so margins are scaled once when the
		// child is inflated.
		ScaleUtil.applyScaledMargins(getContext(), lp);
		return lp;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		int height = ScaleUtil.getBackgroundHeight(this);
		// -1 from getBackgroundHeight means no background, and the base class minimum is used
		// instead.
		if(height < 0) {
			height = super.getSuggestedMinimumHeight(); 
		}
		return height;
	}
	
	@Override
	protected int getSuggestedMinimumWidth() {
		int width = ScaleUtil.getBackgroundWidth(this);
		if(width < 0) {
			width = super.getSuggestedMinimumWidth();
		}
		return width;
	}	

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Without dirty control the base measure always runs. With it, the base measure runs only
	    // while dirty is set, and children keep their previous measurements; dirty starts true, so
	    // the first pass always measures.
	    if(!dirtyControl || dirty){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		dirty = false;
	    }
		// An explicit layout size replaces the measured one after scaling, while MATCH_PARENT and
		// WRAP_CONTENT keep the measured value.
		int measuredWidth = ScaleUtil.getViewWidth(this);
		int measuredHeight = ScaleUtil.getViewHeight(this);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * dirty控制
	 * 
	 * setDirtyControl(true)可以打开dirty控制功能。
	 */
	public void setDirty(boolean dirty) {
	    this.dirty = dirty;
	}
	

	/**
	 * 打开/关闭ditry控制功能
	 */
	public void setDirtyControl(boolean dirtyControl) {
	    this.dirtyControl = dirtyControl;
	}
}
