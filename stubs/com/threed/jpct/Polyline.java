// Stand-in for jPCT-AE's Polyline (the engine cannot be had here): a line through points; not drawn.
package com.threed.jpct;

public class Polyline {

	private final SimpleVector[] points;
	private final RGBColor color;
	private boolean additive;
	private float width = 1f;
	private float percentage = 1f;

	public Polyline(SimpleVector[] points, RGBColor color) {
		this.points = points;
		this.color = color;
	}

	/** setTransparencyMode additive */
	public void a(boolean additive) {
		this.additive = additive;
	}

	/** setWidth */
	public void a(float width) {
		this.width = width;
	}

	/** setPercentage: how much of the line is drawn */
	public void b(float percentage) {
		this.percentage = percentage;
	}
}
