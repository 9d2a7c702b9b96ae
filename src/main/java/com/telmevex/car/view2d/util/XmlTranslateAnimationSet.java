/*
 * Builds an AnimationSet from an XML animation resource by reading only its translate elements.
 * Each element's deltas are scaled to the screen with ScaleUtil and become one TranslateAnimation.
 * Parsing runs entirely inside the constructor.
 */
package com.telmevex.car.view2d.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.telmevex.gui.customview.ScaleUtil;

public class XmlTranslateAnimationSet extends AnimationSet {
	
	protected final String androidNamespace = "http://schemas.android.com/apk/res/android" ;
	
	Context context;

	public XmlTranslateAnimationSet(Context context, int animationId) {
		
		// true makes the children share this set's interpolator.
		super(true);
		this.context = context;
		parseXml(animationId);
	}
	
	/**
	 * A missing attribute counts as 0. A value that is not a plain number, such as "50%", throws
	 * NumberFormatException, which parseXml swallows.
	 */
	private float parseFloatOrZero(String s) {
		if (s != null) {
			return Float.parseFloat(s);
		} else {
			return 0.0f;
		}
	}

	private void addTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration) {
		fromXDelta *= ScaleUtil.getWidthScale(context);
		toXDelta *= ScaleUtil.getWidthScale(context);
		fromYDelta *= ScaleUtil.getHeightScale(context);
		toYDelta *= ScaleUtil.getHeightScale(context);
		TranslateAnimation translateAnimation = 
				new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		this.addAnimation(translateAnimation);
		// Each call resets the set's duration, and the set applies it to its children, so the last
		// translate's duration applies to all of them.
		this.setDuration(duration);
	}

	
	private void parseXml(int animationId) {
		XmlResourceParser xmlAnimation = context.getResources().getXml(animationId);
		try {
			int etype;
			// Each pass checks the current event first and advances at the end, so the initial
			// START_DOCUMENT event is looked at and skipped.
			while ((etype = xmlAnimation.getEventType()) != XmlResourceParser.END_DOCUMENT) {
				if (etype == XmlResourceParser.START_TAG && "translate".equals(xmlAnimation.getName())) {
					float fromXDelta = parseFloatOrZero(xmlAnimation.getAttributeValue(androidNamespace, "fromXDelta"));
					float toXDelta = parseFloatOrZero(xmlAnimation.getAttributeValue(androidNamespace, "toXDelta"));
					float fromYDelta = parseFloatOrZero(xmlAnimation.getAttributeValue(androidNamespace, "fromYDelta"));
					float toYDelta = parseFloatOrZero(xmlAnimation.getAttributeValue(androidNamespace, "toYDelta"));
					// Parsed as a float, then truncated to whole milliseconds.
					float duration = parseFloatOrZero(xmlAnimation.getAttributeValue(androidNamespace, "duration"));
					addTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, (long) duration);
				}
				xmlAnimation.next();
			}
			xmlAnimation.close();
		} catch (Exception ex) {}
	}	
	
}
