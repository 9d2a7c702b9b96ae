/*
 * An image view that resolves its size from its layout params scaled to the screen, then places
 * its drawable with an explicit matrix. The static helpers are shared with ImageButton2. onMeasure
 * first lets the base class measure, then resolves width and height, applies the matrix for that
 * size, and overwrites the measured dimensions. Both resolve methods need the view's layout params
 * to be set.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageView2 extends ImageView {
	
	/**
	 * Captured once in the two-argument constructor; the one-argument constructor leaves it null,
	 * so applyScaleMatrix scales x and y independently.
	 */
	private ScaleType scaleType;

	public ImageView2(Context context) {
		super(context);
	}
	
	public ImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleType = getScaleType();
	}
	
	public static int resolveHeight(ImageView iv) {
		Context context = iv.getContext();
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		int realHeight;
		switch (layoutParams.height) {
		case ViewGroup.LayoutParams.MATCH_PARENT:
			// Keeps the height the base class just measured in onMeasure.
			realHeight = iv.getMeasuredHeight();
			break;
		case ViewGroup.LayoutParams.WRAP_CONTENT:
			realHeight = resolveDefaultHeight(iv);
			break;
		default:
			realHeight = (int) (layoutParams.height * ScaleUtil.getHeightScale(context));
			break;
		}
		// Clamps to 0, which covers WRAP_CONTENT with no background and no drawable, where
		// resolveDefaultHeight returns -1.
		if (realHeight <= 0) {
			realHeight = 0;
		}
		return realHeight;
	}

	public static void applyScaleMatrix(ImageView iv, int realWidth, int realHeight, ScaleType scaleType) {
		Drawable drawable = iv.getDrawable();
		if(drawable != null) {
			float widthScale = ScaleUtil.getWidthDp(iv.getContext());
			float heightScale = ScaleUtil.getHeightDp(iv.getContext());
			// CENTER_INSIDE uses the smaller of the two factors on both axes, and CENTER_CROP uses
			// the larger, so the image keeps its aspect ratio.
			if (scaleType == ScaleType.CENTER_INSIDE) {
				heightScale = Math.min(widthScale, heightScale);
				widthScale = heightScale;
			}
			else if (scaleType == ScaleType.CENTER_CROP) {
				heightScale = Math.max(widthScale, heightScale);
				widthScale = heightScale;
			}
			// Switches the view to MATRIX mode, so the image is drawn with the matrix built below.
			iv.setScaleType(ScaleType.MATRIX);
			Matrix matrix = iv.getImageMatrix();
			matrix.reset();
			// Offset that centers the scaled image. For example, view width 300, intrinsic width
			// 100 and scale 2 give (300 - 200) / 2 = 50.
			float dx = (realWidth - drawable.getIntrinsicWidth() * widthScale) / 2.0f;
			float dy = (realHeight - drawable.getIntrinsicHeight() * heightScale) / 2.0f;
			// The scale comes before the translate, so the offset is in view pixels and is not
			// itself scaled.
			matrix.postScale(widthScale, heightScale);
			matrix.postTranslate(dx, dy);
			iv.setImageMatrix(matrix);
		}
	}
	
	public static int resolveWidth(ImageView iv) {
		Context context = iv.getContext();
		ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
		int realWidth;
		switch (layoutParams.width) {
		case ViewGroup.LayoutParams.MATCH_PARENT:
			realWidth = iv.getMeasuredWidth();
			break;
		case ViewGroup.LayoutParams.WRAP_CONTENT:
			realWidth = resolveDefaultWidth(iv);
			break;
		default:
			// An explicit width from the layout is multiplied by screen width / 800.
			realWidth = (int) (layoutParams.width * ScaleUtil.getWidthScale(context));
			break;
		}
		if (realWidth <= 0) {
			realWidth = 0;
		}
		return realWidth;
	}
	
	private static int resolveDefaultHeight(ImageView iv) {
		// Yields -1 when there is no background; the max with the drawable's scaled height then
		// picks the drawable.
		int realHeight = ScaleUtil.getBackgroundHeight(iv);
		Drawable drawable = iv.getDrawable();
		if(drawable != null) {
			int scaledHeight = drawable.getIntrinsicHeight();
			scaledHeight = ScaleUtil.toScaledHeightDp(iv.getContext(), scaledHeight);
			realHeight = Math.max(realHeight, scaledHeight);
		}
		return realHeight;
	}

	private static int resolveDefaultWidth(ImageView iv) {
		int realWidth = ScaleUtil.getBackgroundWidth(iv);
		Drawable drawable = iv.getDrawable();
		if(drawable != null) {
			int scaledWidth = drawable.getIntrinsicWidth();
			scaledWidth = ScaleUtil.toScaledWidthDp(iv.getContext(), scaledWidth);
			realWidth = Math.max(realWidth, scaledWidth);
		}
		return realWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int realWidth = resolveWidth(this);
		int realHeight = resolveHeight(this);
		applyScaleMatrix(this, realWidth, realHeight, scaleType);
		setMeasuredDimension(realWidth, realHeight);
	}
}
