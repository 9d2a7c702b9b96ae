package com.telmevex.woo3d.components;

/**
 * notified when the entries of a load request have been loaded
 */
public interface LoadCallback {
	/**
	 * called by {@link LoadingHandler} once the request's entries are loaded
	 * 
	 * @param req
	 */
	public void onRequestComplete(LoadRequest req);
}
