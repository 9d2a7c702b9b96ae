/*
 * Declares a callback that receives the animation track that finished.
 */
package com.telmevex.woo3d.animation;

/**
 * 动画完成回调接口
 * 
 *
 */
public interface AnimationFinishListener {
    void OnAnimationFinish(AnimationTrack clip);
}
