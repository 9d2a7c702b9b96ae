// Stand-in for jPCT-AE's RGBColor (the engine cannot be had here): a colour value.
package com.threed.jpct;

import java.io.Serializable;

public class RGBColor implements Serializable {

	private static final long serialVersionUID = 1L;

	/** black */
	public static final RGBColor b = new RGBColor(0, 0, 0);
	/** white */
	public static final RGBColor c = new RGBColor(255, 255, 255);

	private final int red;
	private final int green;
	private final int blue;
	private final int alpha;

	public RGBColor(int red, int green, int blue) {
		this(red, green, blue, 255);
	}

	public RGBColor(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
