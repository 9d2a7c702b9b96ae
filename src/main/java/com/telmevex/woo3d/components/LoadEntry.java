/*
 * One asset to load, naming its kind, cache key and path.
 */
package com.telmevex.woo3d.components;

public class LoadEntry {
	final LoadRequest request;
	public AsyncLoading.DATA_TYPE type;
	public String name;
	public String path;
	
	public LoadEntry(LoadRequest request) {
		this.request = request;
	}

}
