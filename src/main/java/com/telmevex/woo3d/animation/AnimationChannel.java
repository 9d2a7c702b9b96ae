/*
 * Plays one AnimationTrack on a jpct-bones target by measuring wall-clock time. setClip copies the
 * track's target, type, clip index and time range into fields and resets timing, and play marks
 * the channel active. Each update while playing moves the elapsed time forward or backward and
 * turns it into a progress from 0 to 1. It then pushes that frame to the target through
 * applyFrame, tells the progress listener, and calls onClipFinished to repeat or stop once endTime
 * (or startTime when reversed) is reached. The timing fields firstFrame, paused, startMillis and
 * elapsedMillis are shared by the progress methods, stop, pause and seek.
 */
package com.telmevex.woo3d.animation;

import android.util.Log;

import junit.framework.Assert;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;

import com.telmevex.woo3d.log.DebugUtils;

/**
 * 动画通道,可通过AnimationChannelPool构造
 * <p>该类用于播放动画动画将通过应用到通道上进行播放
 * 
 *
 */
public final class AnimationChannel {
	/**
	 * The id is used only in the debug log messages.
	 */
	AnimationChannel(int id) {
		channelId = id;
	}
	
	/**
	 * targetType chooses which calls get the frame. ANIMATION_TYPE_MIX is 3, which is SKIN_MESH
	 * (1) plus POSE (2), so it makes both the b and the a calls. After that, U or d is called on
	 * the target whatever the type.
	 */
	private void applyFrame(float frame) {
		// 设置动画帧
		switch(targetType) {
			case ANIMATION_TYPE_POSE: {
				if(target instanceof Animated3D) {
					((Animated3D) target).b(frame, clipIndex);
				} else if(target instanceof AnimatedGroup) {
					((AnimatedGroup) target).b(frame, clipIndex);
				}
				break;
			}
			case ANIMATION_TYPE_SKIN_MESH: {
				if(target instanceof Animated3D) {
					((Animated3D) target).a(frame, clipIndex);
				} else if(target instanceof AnimatedGroup) {
					((AnimatedGroup) target).a(frame, clipIndex);
				}
				break;
			}
			case ANIMATION_TYPE_MIX: {
				if(target instanceof Animated3D) {
					((Animated3D) target).b(frame, clipIndex);
					((Animated3D) target).a(frame, clipIndex);
				} else if(target instanceof AnimatedGroup) {
					((AnimatedGroup) target).b(frame, clipIndex);
					((AnimatedGroup) target).a(frame, clipIndex);
				}
				break;
			}
			// Any other type throws, including the -1 left by reset until setClip is called again.
			default:
				throw new RuntimeException("Unsupport animation type: " + targetType);
		}
		
		// 应用动画结果
		if(target instanceof Animated3D) {
			((Animated3D) target).U();
		} else if(target instanceof AnimatedGroup) {
			((AnimatedGroup)target).d();
		}
	}
	
	/**
	 * The first call starts elapsed time at startTime. A call after a pause restarts the clock so
	 * the paused time is not counted. Any other call adds the wall-clock change times speed. For
	 * example, speed 2 with 50 ms passed adds 100, and with duration 4 s an elapsed time of 1000
	 * gives 0.25.
	 */
	private float computeForwardProgress() {
		// 播放速度必须大于0
		Assert.assertTrue(speed > 0f);
		
		// 时间设置:
		if(firstFrame) {
			elapsedMillis = startTime * 1000f;
			startMillis = System.currentTimeMillis();
			firstFrame = false;
		} else if(paused) {
			Log.d("ani3", "channel: " + channelId + " animation start form pause");
			Log.d("ani3", "channel: " + channelId + " resumed animated time: " + elapsedMillis);
			startMillis = System.currentTimeMillis();
			paused = false;
		} else {
			long tick = System.currentTimeMillis();
			elapsedMillis += (tick - startMillis) * speed;
			startMillis = tick;
		}

		// Keeps elapsed time at zero or more, so a negative start time can't give a negative
		// progress.
		elapsedMillis = Math.max(0, elapsedMillis);
		
		//得到当前动画的百分比
		Assert.assertTrue(duration > 0f);
		float progress = (float)elapsedMillis / (duration * 1000f);
		// Capped at 1, so going past the total length still shows the last frame.
		if(progress > 1f) {
			progress = 1f;
		}
		
		// 进度应该为0-1内
		Assert.assertTrue(progress >= 0 && progress <= 1);
		
		return progress;
	}
	
	/**
	 * 计算反向动画运行进度百分比
	 * @return 介于0-1之间
	 */
	private float computeReverseProgress() {
		// 播放速度必须大于0
		Assert.assertTrue(speed > 0f);

		// 设置逆序时间
		if(firstFrame) { // 逆序播放从结束时间开始
			// Reverse playback counts down from endTime.
			elapsedMillis = endTime * 1000f;
			startMillis = System.currentTimeMillis();
			firstFrame = false;
		} else if(paused) { // 从暂停动画恢复
			startMillis = System.currentTimeMillis();
			paused = false;
		} else {
			long tick = System.currentTimeMillis();
			elapsedMillis -= (tick - startMillis) * speed;
			startMillis = tick;
		}
		
		//得到当前动画的百分比
		Assert.assertTrue(duration > 0f);
		float progress = (float)elapsedMillis / (duration * 1000f);
		// Floored at 0, so going past the beginning shows the first frame.
		if(progress < 0f) {
			progress = 0f;
		}
		// 进度应该为0-1内
		Assert.assertTrue(progress <= 1.0f && progress >= 0.0f);
		
		return progress;
	}
	
	/**
	 * With a finite repeat count, the channel stops once repeatCount falls to zero or below. With
	 * repeatCount 2, the first finish restarts and the second stops. The listener is told on every
	 * finish, including restarts.
	 */
	private void onClipFinished() {
		if(!infinite) {	// 有限循环
			// 减少重复次数
			repeatCount --;
			if(repeatCount <= 0) {
				playing = false;
			} else {
				restart();
			}
		} else { // 无限循环
			restart();
		}
		
		if(null != finishListener) {
			finishListener.OnAnimationFinish(clip);
		}
	}

	/**
	 * Setting firstFrame makes the next progress call start elapsed time again from startTime or
	 * endTime.
	 */
	private void resetTiming() {
		firstFrame = true;
		paused = false;
		elapsedMillis = 0f;
	}
	
	/**
	 * 恢复初始化
	 */
	public void reset() {
		resetTiming();
		
		clipIndex = -1;
		speed = 1f;
		startTime = 0f;
		endTime = 0f;
		duration = 0f;
		targetType = -1;
		target = null;
		clip = null;
		infinite = false;
		elapsedMillis = 0;
		startMillis = 0;
		playing = false;
		repeatCount = 1;
		reverse = false;
		repeatCount = 0;
		
		this.secondaryListener = null;
		this.progressListener = null;
		this.finishListener = null;
	}
	
	/**
	 * 设置动画的开始时间
	 * @param time start time
	 */
	public void setStartTime(float time) {
		startTime = time;
	}
	
	/**
	 * 连接动画剪辑到通道
	 * 
	 * @param clip 动画剪辑
	 */
	public void setClip(AnimationTrack clip) {
		// Progress is elapsedMillis / (duration * 1000), so startTime and endTime are seconds
		// measured on the same scale as duration.
		DebugUtils.checkNotNull(clip);
		
		this.clip = clip;
		
		this.target = this.clip.getTarget();
		this.targetType = this.clip.getType();
		this.clipIndex = this.clip.getClipIndex();
		this.duration = this.clip.getTotalLength();
		
		this.startTime = this.clip.getStartTime();
		this.endTime = this.clip.getDuration();
		
		// 设置关键帧动画运行模式
		if(target instanceof Animated3D) {
			((Animated3D) target).g(false);
		} else if(target instanceof AnimatedGroup) {
			((AnimatedGroup)target).a(false);
		}
		
		this.reverse = this.clip.isLooping();
		
		// Makes the next update begin at the new track's start, or at its end when reversed.
		resetTiming();
	}
	
	/**
	 * 设置动画完成后的回调接口
	 * @param listener 动画回调接口
	 */
	public void setFinishListener(AnimationFinishListener listener) {
		this.finishListener = listener;
	}
	
	/**
	 * 设置动画是否无限循环,
	 * <p> 此操作将覆盖设置的重复次数
	 * @param infinite 是否无限循环
	 */
	public void setInfinite(boolean infinite) {
		this.infinite = infinite;
	}
	
	/**
	 * 获得该通道上动画剪辑
	 * @return 该通道上动画剪辑
	 */
	public AnimationTrack getClip() {
		return this.clip;
	}
	
	/**
	 * 设置动画结束时间
	 * @param time end time
	 */
	public void setEndTime(float time) {
		endTime = time;
	}
	
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
	
	/**
	 * 获得动画当前进度,注意:获得的不是百分比结果
	 * @return 动画当前进度
	 */
	public float getProgress() {
		// Elapsed time as a fraction of duration, times the track's scale. For example, 2000 ms of
		// a 4 s clip with scale 10 gives 5.
		float scale = getClip().getScale();
		Assert.assertTrue(duration > 0);
		Assert.assertTrue(scale > 0);
		
		return elapsedMillis / (duration * 1000) * scale;
	}

	/**
	 * 设置动画播放速度,默认为1.0.
	 * @param speed 动画播放速度
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	/**
	 * 跳转到某恢复百分比进度
	 * 
	 * @param value 范围：0~1
	 */
	public final void seek(float value) {
		if(value < 0) {
			value = 0;
		} else if(value > 1) {
			value = 1;
		}

		// Expects the channel to be paused. The paused branch of the progress methods keeps
		// elapsedMillis, so resuming continues from the point set here.
		DebugUtils.checkTrue(paused);
		elapsedMillis = value * duration * 1000;
		applyFrame(value);
	}



	/**
	 * 判断动画是否已经暂停
	 * @return 是否已经暂停
	 */
	public boolean isPaused() {
		return this.paused;
	}
	
	/**
	 * 判断动画是否正在播放
	 * @return 动画是否播放
	 */
	public boolean isPlaying() {
		return this.playing;
	}
	
	/***
	 * 暂停动画
	 */
	public void pause() {
		// The next progress call only restarts the clock, so time spent paused is skipped. After
		// stop, firstFrame still wins over paused.
		playing = false;
		paused = true;
	}

	/**
	 * 重新开始运动画
	 */
	public void restart() {
		// stop resets timing first, so the clip plays again from its starting point.
		stop();
		play();
	}
	
	/**
	 * 开始动画
	 */
	public void play() {
		playing = true;
	}
	
	/**
	 * 停止动画
	 */
	public void stop() {
		playing = false;
		resetTiming();
	}
	

	/**
	 * 更新动画
	 */
	void update() {
		// Nothing happens until play has been called.
		if(!playing) {
			return ;
		}
		
		float progress = -1.0f;
		if(reverse) {
			progress = computeReverseProgress();
		} else {
			progress = computeForwardProgress();
		}
		
		// 应用动画帧
		applyFrame(progress);
		
		// 处理动画事件
		if(null != progressListener) {
			progressListener.onProgress(getClip(), getProgress());
		}
		
		// 动画播放结束判断
		if(!reverse && duration * progress >= endTime) {
			// 在正序回放的动画中,动画播放结束，endTime 将被默认为动画剪辑的全长。
			elapsedMillis = endTime * 1000f;
			// Finishes when duration * progress reaches endTime. For example, duration 4 and
			// endTime 3 finish at progress 0.75. Elapsed time is set to the end point so it stays
			// there if the channel stops.
			onClipFinished();
		} else if(reverse && progress * duration <= startTime) {
			// 在倒序回放的动画中,动画播放结束，startTime 将被默认为动画剪辑的起点
			elapsedMillis = startTime * 1000f;  
			// Reverse playback finishes once progress * duration drops to startTime.
			onClipFinished();
		}
	}
	
	
	
	/**
	 * Skin动画
	 */
	public static final int ANIMATION_TYPE_SKIN_MESH = 0x01 << 0;
	/**
	 * Pose动画
	 */
	public static final int ANIMATION_TYPE_POSE = 0x01 << 1;
	/**
	 * Skin与Pose混合动画
	 */
	public static final int ANIMATION_TYPE_MIX = 3;

	/**
	 * Passed to each call on the target together with the frame.
	 */
	private int clipIndex = -1;
	private AnimationTrack clip;
	private float speed = 1f;
	private float startTime = 0.0f;
	private float endTime = 0.0f;
	private float duration = 0.0f;
	private int targetType = -1;
	private Object target = null;
	private boolean firstFrame = true;
	private boolean infinite = false;
	/**
	 * Position in the clip in milliseconds, already scaled by speed, so it is not wall time.
	 */
	private float elapsedMillis = 0f;
	private AnimationProgressListener progressListener;
	/**
	 * Wall-clock time of the last progress calculation.
	 */
	private long startMillis;
	private boolean playing = false;
	private int channelId = 0;
	private boolean paused = false;
	private int repeatCount = 1;
	private boolean reverse;
	private AnimationFinishListener secondaryListener;
	private AnimationFinishListener finishListener;
}
