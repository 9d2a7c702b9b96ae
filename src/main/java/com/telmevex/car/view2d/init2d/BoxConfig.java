/*
 * Holds a named, tagged box size with width, height and depth as a plain mutable bean: copy()
 * builds a new instance field by field, and clone() returns that same copy.
 */
package com.telmevex.car.view2d.init2d;

public class BoxConfig {
	
	/**
	 * 名称
	 */
	protected String name;
	
	/**
	 * 标签
	 */
	protected String tag;
	
	/**
	 * 宽度
	 */
	protected int width;
	
	/**
	 * 高度
	 */
	protected int height;
	
	/**
	 * 深度
	 */
	protected int depth;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	/**
	 * Returns copy() without calling super.clone(), so the class needs no Cloneable and the
	 * override drops CloneNotSupportedException.
	 */
	@Override
	public Object clone() {
		return this.copy();
	}

	public int getHeight() {
		return height;
	}

	public int getDepth() {
		return depth;
	}
	
	/**
	 * The name and tag references are shared with the source; String is immutable, so edits
	 * through one copy cannot reach the other.
	 */
	public BoxConfig copy() {
		BoxConfig cloned = new BoxConfig();
		cloned.setName(name);
		cloned.setTag(tag);
		cloned.setWidth(width);
		cloned.setHeight(height);
		cloned.setDepth(depth);
		return cloned;
	}
	
}
