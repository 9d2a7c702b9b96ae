package com.telmevex.woo3d.resource;

/**
 * 包含一个3D模型（object3d, object3dGroup, animated3d）的描述.
 * 
 */
public class ModelSpec extends BaseTextureSpec {
	/** 模型的纹理 */
	public String texture;
	/** 模型的第二个纹理 */
	public String texture1;
	/** autoReset属性 */
	public boolean autoReset = true;
	/** 模型可视的 */
	public boolean visible = true;
	/** 模型的碰撞检测模式: none, checkSelf, checkOther, checkBoth */
	public String collision = "none";
	/** 当这个模型不会改变 */
	public boolean staticModel = false;
	/** whether back face culling is used for the model. */
	public boolean backCulling = true;
	/** 绘制顺序 */
	public int sortOffset = 0;
	/** the transparency of the model; -1 leaves it unchanged. */
	public int transparency = -1;
	/** the blending mode to be used; -1 leaves it unchanged. */
	public int blend = -1;

	public ModelSpec() {
		this.type = ResourceListener.TYPE_MODEL_3D;
	}

	/**
	 * 创建一个对象.
	 * 
	 * @see AnimatedDescriptor#AnimatedDescriptor(String, String, String, String, boolean, boolean, boolean, String,
	 *      boolean, boolean, boolean, int, int, int)
	 */
	public ModelSpec(String name, String file,
			String texture, String texture1, boolean autoRemove, boolean autoReset,
			boolean visible, String collision,
			boolean alpha, boolean staticModel,
			boolean backCulling, int sortOffset, int transparency, int blend) {
		super(name, file, alpha, autoRemove);
		this.texture = texture;
		this.texture1 = texture1;
		this.autoReset = autoReset;
		this.visible = visible;
		this.collision = collision;
		this.staticModel = staticModel;
		this.backCulling = backCulling;
		this.sortOffset = sortOffset;
		this.transparency = transparency;
		this.blend = blend;
		this.type = ResourceListener.TYPE_MODEL_3D;
	}
}
