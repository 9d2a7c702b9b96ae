// Stand-in for jPCT-AE's Light (the engine cannot be had here); the game also reaches it as `ac`.
package com.threed.jpct;

public class Light extends ac {

	public Light(World world) {
		super(world);
	}
}
