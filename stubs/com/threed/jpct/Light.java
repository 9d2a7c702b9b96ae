// Stand-in for jPCT-AE's Light (the engine cannot be had here): a light of a world, which keeps its
// settings; nothing is lit.
package com.threed.jpct;

public class Light {

	private final SimpleVector position = new SimpleVector();
	private final float[] intensity = new float[3];
	private float attenuation = -1f;
	private boolean enabled = true;

	public Light(World world) {
		world.addLight(this);
	}

	/** setAttenuation */
	public void a(float value) {
		attenuation = value;
	}

	/** setPosition */
	public void a(SimpleVector pos) {
		position.b(pos);
	}

	/** setIntensity */
	public void a(float red, float green, float blue) {
		intensity[0] = red;
		intensity[1] = green;
		intensity[2] = blue;
	}

	/** enable */
	public void a() {
		enabled = true;
	}
}
