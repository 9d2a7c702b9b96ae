package com.telmevex.car.play.data;

import java.util.HashMap;

public class CameraConfigRegistry {
	private HashMap configs; //store camera configs by name

	{
		this.configs = new HashMap(4);
	}

	/**
	 * retrieves the camera config registered under the given name
	 */
	public CameraConfig getConfig(String name) {
		return (CameraConfig)this.configs.get(name);
	}

	/**
	 * registers a camera configuration under a name; a name may only be registered once
	 */
	public void registerConfig(String key, CameraConfig config) {
		if (this.configs.containsKey(key))
			throw new RuntimeException("已经有一个同名的CameraConfig了！ : " + key);
		this.configs.put(key, config);
	}
}
