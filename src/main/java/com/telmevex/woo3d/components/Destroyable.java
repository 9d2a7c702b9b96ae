/*
 * Declares onDestroy, a no-argument callback that implementers provide.
 */
package com.telmevex.woo3d.components;

public interface Destroyable {
	public void onDestroy();
}
