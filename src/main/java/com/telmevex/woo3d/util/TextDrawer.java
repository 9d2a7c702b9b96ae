/*
 * A lazily built singleton paints text onto a jPCT frame buffer through a TextPainter set up with
 * an anti-aliased bold default typeface. create must run before getInstance, which throws
 * otherwise; release drops the instance so a later create can bind a new buffer. Every draw
 * targets the buffer captured at creation.
 */
package com.telmevex.woo3d.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.platform.PlatformAdapter;

import text.TextPainter;

public class TextDrawer {
	private  static TextDrawer instance;
	
	public static void release() {
		instance = null;
	}
	
	public static void create(FrameBuffer buffer) {
		// Repeated create calls keep the first instance and ignore the new buffer.
		if (instance == null) {
			instance = new TextDrawer(buffer);
		}
	}
	
	public static TextDrawer getInstance() {
		if (instance == null) {
			throw new RuntimeException("Should call TextDrawer.createSingleton() first!");
		}
		return instance;
	}
	
	private FrameBuffer frameBuffer;
	private TextPainter painter;
	
	private TextDrawer(FrameBuffer buffer) {
		// setup paint
		Paint p = new Paint();
		p.setAntiAlias(true);
		Typeface tp = Typeface.create((String)null, Typeface.BOLD);
		p.setTypeface(tp);
		// base size 16, scaled by the screen density
		float textSize = 16 * PlatformAdapter.getInstance().
				getDensity() / 1.5f;
		DebugLog.log("gold", "text size: " + textSize);
		p.setTextSize(textSize);
		
		frameBuffer = buffer;
		painter = new TextPainter(p);
	}
	
	public void draw(CharSequence s, int x, int y, int alpha, RGBColor color) {
		// Both fields are set in the constructor, so these checks only guard against a broken
		// instance.
		DebugUtils.checkNotNull(frameBuffer);
		DebugUtils.checkNotNull(painter);
		painter.draw(frameBuffer, s, x, y, alpha, color);
	}
}
