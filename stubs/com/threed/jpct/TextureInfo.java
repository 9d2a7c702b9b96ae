// Stand-in for jPCT-AE's TextureInfo (the engine cannot be had here): the texture ids of a
// multi-textured object with their blending modes.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class TextureInfo {

	final List<int[]> layers = new ArrayList<int[]>();

	public TextureInfo(int textureId) {
		layers.add(new int[] { textureId, 0 });
	}

	public void add(int textureId, int mode) {
		layers.add(new int[] { textureId, mode });
	}
}
