package com.telmevex.woo3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public interface Layer {
	/**@summary: dispose, clean resource**/
	public void dispose();
	/**@summary: render to frameBuffer**/
	public void render(World current, FrameBuffer buffer);
}
