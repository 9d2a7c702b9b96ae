/*
 * Drives two independent shader effects from the per-frame update. The first is a screen effect,
 * switched on and off through a screenEffect uniform, whose time uniform loops between 0.5 and 1.
 * The second is a twinkle that toggles a twinkle uniform between 1 and 0 at a fixed interval for a
 * fixed duration. startTwinkle or setTwinkleTiming begins a twinkle, and it ends by itself through
 * stopTwinkle.
 */
package com.telmevex.woo3d.resource;

public class TwinkleEffect extends DefaultShader {

    /**
     * 用于屏幕特效使用的一个定时器
     */
    private float screenTimer = 0.5f;
    /**
     * 用于记录屏幕特效是否在运行
     */
    private boolean screenEffectOn = false;

    /**
     * 闪烁效果间隔的计时器
     */
    protected float twinkleTimer;

    /**
     * 用于记录定时器运行的时间（ms）。
     * 
     */
    protected float twinkleElapsed;

    /**
     * 表示闪烁效果是否在运行。
     */
    protected boolean twinkling = false;

    /**
     * 闪烁效果间隔的时间（ms）。
     */
    protected float twinkleInterval = 125;

    /**
     * 闪烁效果进行的时间（ms）。
     */
    protected float twinkleDuration = 1000;

    /**
     * 闪烁效果中当前的帧编号。
     */
    protected int twinkleFrame = 0;

    /**
     * Sends the uniform only when the state actually changes, so repeated calls are harmless.
     */
    public void enableScreenEffect() {
        if (!screenEffectOn) {
            screenEffectOn = true;
            shader.setUniform("screenEffect", 1);
        }
    }

    /**
     * 设置闪烁效果的间隔时间和时长。
     * 
     * @param twinkleInterval 闪烁效果间隔的时间（ms）。
     * @param twinkleDuration 闪烁效果的时长（ms）。
     */
    public void setTwinkleTiming(float twinkleInterval, float twinkleDuration) {
        this.twinkleInterval = twinkleInterval;
        this.twinkleDuration = twinkleDuration;
        startTwinkle();
    }

    /**
     * 
     * @param elapsedTime 从上一帧到目前的时间间隔（ms）。
     */
    @Override
    public void update(long elapsedTime) {
        if (screenEffectOn) {
            screenTimer += elapsedTime * 0.001f;
            // Wraps to 0.5, not 0, so the time sent stays between 0.5 and 1 while the effect runs.
            if (screenTimer > 1) {
                screenTimer = 0.5f;
            }
            shader.setUniform("time", screenTimer);
        }

        if (twinkling) {
            twinkleElapsed += elapsedTime;
            if (twinkleElapsed < twinkleDuration) {
                twinkleTimer += elapsedTime;
                // With the defaults, the frame starts at 1 from startTwinkle and flips roughly
                // every 125 ms, alternating 1, 0, 1 and so on until twinkleElapsed reaches 1000.
                if (twinkleTimer > twinkleInterval) {
                    twinkleTimer -= twinkleInterval;
                    twinkleFrame++;
                    if (twinkleFrame > 1) {
                        twinkleFrame = 0;
                    }
                    shader.setUniform("twinkle", twinkleFrame);
                }
            } else {
                stopTwinkle();
            }
        }
    }

    public void disableScreenEffect() {
        if (screenEffectOn) {
            screenEffectOn = false;
            shader.setUniform("screenEffect", 0);
        }
    }

    /**
     * 开始闪烁效果。
     */
    public void startTwinkle() {
        twinkleElapsed = 0;
        twinkling = true;
        twinkleFrame = 1;
        shader.setUniform("twinkle", twinkleFrame);
    }

    public void stopTwinkle() {
        // Restores the default timing, so custom values from setTwinkleTiming apply only to the
        // run they start.
        twinkleInterval = 125;
        twinkleDuration = 1000;
        twinkling = false;
        twinkleFrame = 0;
        shader.setUniform("twinkle", twinkleFrame);
    }
}
