package com.telmevex.woo3d.resource;

/**
 * 一个包含一个Animated3D模型的描述.
 * 
 */
public class AnimatedDescriptor extends ModelSpec {
    
    public AnimatedDescriptor() {
        super();
        
        this.type = ResourceListener.TYPE_MODEL_3D_ANIMATED;
    }
    
    /**
     * 创建一个对象.
     * 
     * @param name 模型名字
     * @param file 模型文件的位置.
     * @param texture 模型的纹理
     * @param texture1 模型的第二个纹理
     * @param autoRemove 模型是否自动释放
     * @param autoReset autoReset属性
     * @param visible 模型可视的.
     * @param collision 模型的碰撞检测模式
     * @param alpha whether the model should be treated as transparent.
     * @param staticModel 当这个模型不会改变
     * @param backCulling whether back face culling is used for the model.
     * @param sortOffset 绘制顺序
     * @param transparency the transparency of the model; -1 leaves it unchanged.
     * @param blending the blending mode to be used; -1 leaves it unchanged.
     */
    public AnimatedDescriptor(String name, String file,
            String texture, String texture1, boolean autoRemove, boolean autoReset,
            boolean visible, String collision,
            boolean alpha, boolean staticModel,
            boolean backCulling, int sortOffset, int transparency, int blending) {
        
        super(name, file, texture, texture1, autoRemove, autoReset,
                visible, collision, alpha, staticModel, backCulling, sortOffset, transparency,
                blending);
        this.type = ResourceListener.TYPE_MODEL_3D_ANIMATED;
    }
    
}
