/*
 * Keeps a fixed array of animation channels, sized to the allocator's channel limit and filled in
 * the constructor so that each slot holds a channel built from its own index. Callers fetch a
 * channel by id and drive all of them together: update, reset, pause those playing, or resume
 * those paused.
 */
package com.telmevex.woo3d.animation;

import android.util.Log;

/**
 * 动画通道池
 * 
 *
 */
public final class AnimationChannelPool{
	
	public AnimationChannelPool() {
		Log.d("ani", "AnimeChannel init");
		for(int i = 0; i < channels.length; i++) {
			channels[i] = new AnimationChannel(i);
		}
	}
	/**
	 * 根据通道号获取动画通道
	 * @param channelId 通道号
	 * @return 通道号对应的通道
	 */
	public AnimationChannel getChannel(int channelId) {
		// An id outside the array range throws ArrayIndexOutOfBoundsException here, before the
		// null check runs.
		if(channels[channelId] == null) {
			throw new RuntimeException("Error: Invailed animation channel: " + channelId);
		}
		
		return channels[channelId];
	}

	/**
	 * 更新该池中所有通道
	 */
	public void updateChannels() {
		for(AnimationChannel c : this.channels) {
			if(c != null) {
				c.update();
			}
		}
	}
	
	/**
	 * 重置池中所有通道
	 */
	public void resetAll() {
		for(AnimationChannel c : this.channels) {
			if(c != null) {
				c.reset();
			}
		}
	}
	
	/**
	 * 暂停本池所有运行动画
	 */
	public void pauseAll() {
		for(AnimationChannel c : this.channels) {
			if(c.isPlaying()) {
				c.pause();
			}
		}
	}
	
	/**
	 * 继续本池所有暂停动画
	 */
	public void resumeAll() {
		for(AnimationChannel c : this.channels) {
			if(c.isPaused()) {
				c.play();
			}
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this array already exists when the
	 * constructor fills it.
	 */
	private AnimationChannel[] channels = new AnimationChannel[ChannelIdAllocator.CHANNEL_MAX_NUM];
}
