package com.telmevex.car.play;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * Callback that receives the world, target frame buffer and elapsed time of a render.
 */
public interface RenderHook {
	public void onRender(World world, FrameBuffer target, long timeElapsed);
}
