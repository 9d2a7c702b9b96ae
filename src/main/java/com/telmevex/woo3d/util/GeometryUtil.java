package com.telmevex.woo3d.util;

/**
 * 平面几何计算
 */
public final class GeometryUtil {

	/**
	 * 两点 (x1, y1)、(x2, y2) 之间的距离
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
