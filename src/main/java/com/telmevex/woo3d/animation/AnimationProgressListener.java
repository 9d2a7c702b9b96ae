/*
 * Declares a callback that receives an animation track and a float progress value.
 */
package com.telmevex.woo3d.animation;

/**
 * 动画进度回调接口
 * 
 *
 */
public interface AnimationProgressListener {
    void onProgress(AnimationTrack clip, float curr);
}
