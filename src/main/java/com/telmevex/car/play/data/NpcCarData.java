/*
 * Keeps a person's id, model and texture, and drops the name argument. getKey, getModelName,
 * getResourceName and getFile all return the model string, getName returns the texture, and getId
 * and getType both return the id. applyRules only delegates to applyPersonAttribute, which asks
 * ResourceManager to preload the model with 3 and the texture with 1, and ignores null.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.util.ResourceManager;

/**
 * 人物数据（config.xml &lt;person id name model texture&gt;）
 */
public class NpcCarData {
	private int id;
	/** 动画模型 */
	private String model;
	/** 贴图，可为空 */
	private String texture;

	/** name（人物名）不参与加载，模型以model为key */
	public NpcCarData(int id, String name, String model, String texture) {
		this.id = id;
		this.model = model;
		this.texture = texture;
	}

	public static void applyRules(NpcCarData person) {
		applyPersonAttribute(person);
	}

	public static void applyPersonAttribute(NpcCarData person) {
		if (person != null) {
			ResourceManager manager = ResourceManager.getInstance();
			manager.preloadResource(person.model, 3);
			manager.preloadResource(person.texture, 1);
		}
	}

	public int getId() {
		return id;
	}

	/** 人物序号，决定其武器 */
	public int getType() {
		return id;
	}

	/** 挂在车辆模型上的人物模型的key */
	public String getKey() {
		return model;
	}

	public String getModelName() {
		return model;
	}

	public String getResourceName() {
		return model;
	}

	public String getFile() {
		return model;
	}

	public String getName() {
		return texture;
	}
}
