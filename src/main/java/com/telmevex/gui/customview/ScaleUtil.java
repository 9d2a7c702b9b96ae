/*
 * Screen-relative scaling helpers shared by the custom views. Plain scales are screen pixels
 * divided by a fixed baseline, 800 for width and 480 for height. The "Dp" variants also multiply
 * by 1.5 and divide by display density; they are used for intrinsic drawable sizes. Each result is
 * computed from the current display metrics on every call, and nothing is cached.
 */
package com.telmevex.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ScaleUtil {
	
	// 基准分辨率为 480 x 800
	private static final int BASELINE_WIDTH = 800;
	private static final int BASELINE_HEIGHT = 480;
	
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Multiplier in every "Dp" conversion; for example, width scale 1.6 at density 2 gives 1.6 *
	 * 1.5 / 2 = 1.2.
	 */
	private static final float DEFAULT_PADDING = 1.5f;
	public static float getWidthDp(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		float widthDp = getWidthScale(context) * DEFAULT_PADDING / density;
		return widthDp;
	}
	
	public static float getHeightDp(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		float heightDp = getHeightScale(context) * DEFAULT_PADDING / density;
		return heightDp;
	}
	
	public static float getWidthScale(Context context) {
		int screenWidth = getScreenWidth(context);
		// For example, a 1280-pixel-wide screen gives 1280 / 800 = 1.6.
		float scale = (float) screenWidth / BASELINE_WIDTH;
		return scale;
	}
	
	public static float getHeightScale(Context context) {
		int screenHeight = getScreenHeight(context);
		float scale = (float) screenHeight / BASELINE_HEIGHT;
		return scale;
	}

	public static int toScaledWidth(Context context, int value) {
		return (int) (value * getWidthScale(context));
	}
	
	public static int toScaledHeight(Context context, int value) {
		return (int) (value * getHeightScale(context));
	}
	
	public static int toScaledWidthDp(Context context, int value){
		// Evaluated left to right in floating point and truncated once at the end; for example,
		// 1.5 / 2 * 100 * 1280 / 800 = 120.
		return (int) (DEFAULT_PADDING
                / context.getResources().getDisplayMetrics().density * value * getScreenWidth(context) / BASELINE_WIDTH);
	}

	
	public static int toScaledHeightDp(Context context, int value){
		return (int) (DEFAULT_PADDING
                / context.getResources().getDisplayMetrics().density * value) * getScreenHeight(context) / BASELINE_HEIGHT;
	}
	
	public static int getBackgroundHeight(View v) {
		Context context = v.getContext();
		Drawable bg = v.getBackground();
		if(bg != null) {
			int intrinsicHeight = bg.getIntrinsicHeight();
			intrinsicHeight = toScaledHeightDp(context, intrinsicHeight);
			return intrinsicHeight;
		}
		// -1 marks a missing background; callers test for a negative value or take it through
		// Math.max.
		return -1;
	}
	

	public static int getBackgroundWidth(View v) {
		Context context = v.getContext();
		Drawable bg = v.getBackground();
		if(bg != null) {
			int intrinsicWidth = bg.getIntrinsicWidth();
			intrinsicWidth = toScaledWidthDp(context, intrinsicWidth);
			return intrinsicWidth;
		}
		return -1;
	}
	
	public static int getViewWidth(View v) {
		Context context = v.getContext();
		int measuredWidth = v.getMeasuredWidth();
		ViewGroup.LayoutParams params = v.getLayoutParams();
		int baseWidth = params.width;
		// MATCH_PARENT and WRAP_CONTENT are negative constants, so only an explicit size is
		// scaled; for example, width 100 on a 1280 screen gives 160.
		if (baseWidth >= 0) {
			measuredWidth = (int) (baseWidth * getWidthScale(context));
		}
		return measuredWidth;
	}
	
	public static int getViewHeight(View v) {
		Context context = v.getContext();
		int measuredHeight = v.getMeasuredHeight();
		ViewGroup.LayoutParams params = v.getLayoutParams();
		int baseHeight = params.height;
		if (baseHeight >= 0) {
			measuredHeight = (int) (baseHeight * getHeightScale(context));
		}
		return measuredHeight;
	}
	
	public static void applyScaledMargins(Context context, ViewGroup.MarginLayoutParams lp) {
		float widthScale = getWidthScale(context);
		float heightScale = getHeightScale(context);
		// Horizontal margins use the width scale and vertical margins use the height scale; each
		// result is truncated to int.
		lp.leftMargin = (int) (lp.leftMargin * widthScale);
		lp.rightMargin = (int) (lp.rightMargin * widthScale);
		lp.topMargin = (int) (lp.topMargin * heightScale);
		lp.bottomMargin = (int) (lp.bottomMargin * heightScale);
	}
}
