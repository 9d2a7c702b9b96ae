package com.telmevex.woo3d.resource;

/**
 * 包含一个Texture的描述..
 * 
 */
public class TextureSpec extends BaseTextureSpec {
	/** true if the texture should be loaded in low quality. */
	public boolean lowQuality = true;
	/** Whether or not mipmaps should be generated for this texture. */
	public boolean mipmapping = false;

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
	 * @param lowQuality
	 *            true if the texture should be loaded in low quality.
	 * @param mipmapping
	 *            Whether or not mipmaps should be generated for this texture.
	 */
	public TextureSpec(String name, String file, boolean alpha,
			boolean autoRemove, boolean lowQuality, boolean mipmapping) {
		super(name, file, alpha, autoRemove);
		this.lowQuality = lowQuality;
		this.mipmapping = mipmapping;

		this.type = ResourceListener.TYPE_TEXTURE;
	}

	public TextureSpec() {
		this.type = ResourceListener.TYPE_TEXTURE;
	}
}
