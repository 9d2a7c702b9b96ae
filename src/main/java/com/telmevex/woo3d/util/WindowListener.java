/*
 * A callback fired after the window handler applies a new game view layout.
 */
package com.telmevex.woo3d.util;

public interface WindowListener {

	public void onLayoutChanged();

}
