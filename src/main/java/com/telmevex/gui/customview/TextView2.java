/*
 * A text view whose font size follows the screen: the pixel text size from the layout is saved
 * once, and each measure sets the size to that base times the average of the width and height
 * scales. Its minimum size comes from the scaled background when one exists.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextView2 extends TextView {
	
	private float scaleFactor;

	public TextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The base pixel size; it is stored once, so repeated measures do not compound the
		// scaling.
		scaleFactor = getTextSize();
	}
	
	@Override
	protected int getSuggestedMinimumHeight() {
		int height = ScaleUtil.getBackgroundHeight(this);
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
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// For example, scales 1.6 and 1.5 average to 1.55, so a 20 px base becomes 31 px.
		float scale = (ScaleUtil.getWidthScale(getContext())
				+ ScaleUtil.getHeightScale(getContext())) / 2;
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleFactor * scale);
	}
}
