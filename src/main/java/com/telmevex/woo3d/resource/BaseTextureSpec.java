package com.telmevex.woo3d.resource;

/**
 * 包含一个Texture的描述.
 * 
 */
public class BaseTextureSpec {

	/** The type of this object. */
	public int type;
	/** 是否资源已经被加载了 */
	public boolean loaded = false;
	/** 这个名字加载给完整的纹理 */
	public String name;
	/** 这纹理的位置 */
	public String file;
	/**
	 * true，如果包含alpha数据
	 * */
	public boolean alpha = false;
	/** If not set to true, it won't be automatically removed */
	public boolean autoRemove = true;
	
	public BaseTextureSpec() {
		
	}

	/**
	 * 创建一个对象.
	 * 
	 * @param name
	 *            资源的名字
	 * @param file
	 *            资源的路径.
	 * @param alpha
	 *            true，如果包含alpha数据
	 * @param autoRemove
	 *            是否自动释放
	 */
	public BaseTextureSpec(String name, String file, boolean alpha,
			boolean autoRemove) {
		this.name = name;
		this.file = file;
		this.alpha = alpha;
		this.autoRemove = autoRemove;
	}
}
