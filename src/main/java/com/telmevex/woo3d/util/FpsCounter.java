/*
 * Measures frame rate from per-frame elapsed milliseconds and draws it as text. Each tick adds the
 * frame's time and counts the frame; once the total reaches one second, it publishes the frame
 * count as fps, along with the lowest and highest per-frame rates seen in that window, then starts
 * a new window. draw reuses three prefixed buffers, trimming the old digits before appending new
 * values, and needs TextDrawer created first.
 */
package com.telmevex.woo3d.util;

import com.threed.jpct.FrameBuffer;
import com.telmevex.woo3d.config.GameSettings;

public class FpsCounter {
	private int fps;
	
	// min/max fps
	private int minFrameFps;
	private int maxFrameFps;
	
	private int lastMinFps;
	private int lastMaxFps;
	
	private long accumulatedTime;
	
	private int frameCount;
	
	private StringBuffer fpsText = new StringBuffer(16);
	private StringBuffer fpsMinText = new StringBuffer(16);
	private StringBuffer fpsMaxText = new StringBuffer(16);
	
	public FpsCounter() {
		fpsText.append("FPS: ");
		fpsMinText.append("FPS_MIN: ");
		fpsMaxText.append("FPS_MAX: ");
	}
	
	public int getFps() {
		return fps;
	}
	
	public void tick(long time) {
		accumulatedTime += time;
		// calculate min & max fps
		if (time != 0) {
			// The rate comes from one frame's duration, e.g. 16 ms gives 1000/16 = 62; a zero time
			// is skipped, which avoids dividing by zero.
			int currentFps = (int)(1000L / time);
			// Zero means no rate recorded yet in this window, so the first one seeds the minimum.
			if (minFrameFps == 0) {
				minFrameFps = currentFps;
			} else {
				minFrameFps = currentFps < minFrameFps ? currentFps : minFrameFps;
			}
			maxFrameFps = currentFps > maxFrameFps ? currentFps : maxFrameFps;
		}
		// calculate interval of fps
		if (accumulatedTime >= 1000) {
			accumulatedTime = 0;
			fps = frameCount;
			frameCount = 0;
			lastMinFps = minFrameFps;
			lastMaxFps = maxFrameFps;
			minFrameFps = 0;
			maxFrameFps = 0;
		}
		// Counted after the window check, so the frame that closes a window counts toward the next
		// one.
		frameCount++;
	}
	
	public void draw(FrameBuffer buffer) {
		// Removes everything after the five-character prefix to drop the previous number; delete
		// clamps an end past the length.
		fpsText.delete(5, 15);
		fpsText.append(fps);
		TextDrawer.getInstance().draw(fpsText, buffer.d() / 2, 
				buffer.e() - 5, 255, GameSettings.backgroundColor);
		
		fpsMinText.delete(9, 15);
		fpsMinText.append(lastMinFps);
		TextDrawer.getInstance().draw(fpsMinText, buffer.d() / 2, 
				buffer.e() - 20, 255, GameSettings.backgroundColor);
		
		fpsMaxText.delete(9, 15);
		fpsMaxText.append(lastMaxFps);
		TextDrawer.getInstance().draw(fpsMaxText, buffer.d() / 2, 
				buffer.e() - 40, 255, GameSettings.backgroundColor);
	}
}
