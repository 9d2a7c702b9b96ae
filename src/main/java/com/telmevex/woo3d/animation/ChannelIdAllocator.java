/*
 * Hands out channel ids 0 to 7 from one static flag array shared process-wide. An id is marked
 * used when it is allocated and cleared when it is released.
 */
package com.telmevex.woo3d.animation;

import com.telmevex.woo3d.log.DebugUtils;

/**
 * 通道的分配器<br>
 * 该类管理动画通道的id,提供获取id和释放id的方法
 * 
 *
 */
public final class ChannelIdAllocator {
	
	/**
	 * 分配一个可用的动画通道id
	 * @return 动画通道id,-1为当前无可用id
	 */
	public static int allocateId() {
		int id = -1;
		// A linear scan gives the lowest free id: with 0 and 1 taken, it returns 2. When all eight
		// are taken, it returns -1.
		for(int i = 0; i < CHANNEL_MAX_NUM; i++) {
			if(! usedFlags[i]) {
				id = i;
				usedFlags[i] = true;
				break;
			}
		}
		return id;
	}
	
	/**
	 * 释放特定的动画通道id
	 * @param channelId  动画通道id
	 */
	public static void releaseId(int channelId) {
		// Out-of-range ids, including the -1 failure value, are ignored without error.
		if(channelId < 0 || channelId >= CHANNEL_MAX_NUM) {
			return ;
		}
		DebugUtils.checkTrue(usedFlags[channelId]);
		usedFlags[channelId] = false;
	}

	/** 该类可管理的动画通道数量 */
	public static final int CHANNEL_MAX_NUM = 8;
	
	private static boolean[] usedFlags = new boolean[CHANNEL_MAX_NUM];
}
