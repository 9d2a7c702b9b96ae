/*
 * Hook that receives the World and FrameBuffer before rendering, plus a run-once flag.
 */
package com.telmevex.woo3d.components;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public interface RenderCallback {
	public void beforeRender(World world, FrameBuffer fb);
	public boolean isRunOnce();
}
