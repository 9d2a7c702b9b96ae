package com.telmevex.woo3d.components;

public interface SceneEventSink {

	/**
	 * @param eventType
	 * @param parameter
	 */
	public void postEvent(int eventType, Object parameter);

	/**
	 * @param eventType
	 * @param parameters
	 */
	public void postEvents(int eventType, Object[] parameters);


}
