/*
 * A batch of load entries whose callback fires once the batch finishes.
 */
package com.telmevex.woo3d.components;

public class LoadRequest {
	final AsyncLoading loader;

	public LoadEntry[] entries;
	
	public LoadCallback callback;
	
	public LoadRequest(AsyncLoading loader) {
		this.loader = loader;
	}

}
