/*
 * Holds three strings set once in the constructor (tag, file and name) and returns each one
 * unchanged from its getter.
 */
package com.telmevex.car.play.data;

/**
 * config.xml中带key、模型和贴图的条目（&lt;npc key model texture&gt;）
 */
public class NamedItem {
	private final String tag;
	/** 模型 */
	private final String file;
	/** 贴图 */
	private final String name;

	public NamedItem(String tag, String file, String name) {
		this.tag = tag;
		this.file = file;
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public String getFile() {
		return file;
	}

	public String getName() {
		return name;
	}
}
