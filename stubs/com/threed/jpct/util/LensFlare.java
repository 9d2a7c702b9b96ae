// Stand-in for jPCT-AE's util.LensFlare (the engine cannot be had here): keeps its light source and
// textures; nothing is drawn.
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class LensFlare {

	private final SimpleVector lightSource;
	private final String[] textures;

	public LensFlare(SimpleVector lightSource, String hexagon, String tiny, String burst, String glow) {
		this.lightSource = new SimpleVector(lightSource);
		this.textures = new String[] { hexagon, tiny, burst, glow };
	}

	/** update: where the flare would be this frame */
	public void a(FrameBuffer buffer, World world) {
	}

	/** render */
	public void a(FrameBuffer buffer) {
	}
}
