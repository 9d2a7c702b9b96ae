package com.telmevex.woo3d.sync;

import com.threed.jpct.i;
import com.telmevex.woo3d.log.DebugUtils;

/********************************************************************
 * Double-Buffer Synchronization
 * 
 * Shared matrices and vectors keep two copies, stored in an array of size 2.
 * readIndex and writeIndex select which copy is used. The render thread works
 * on the writeIndex copy, every other thread on the readIndex copy.
 * When both buffers have been marked ready in syncFrame, the indexes are swapped.
 * copyPending tells the buffers to copy their values between the two copies
 * before they are read.
 ********************************************************************/

public class DoubleBufferSync  {
	
	public static int readIndex;
	public static int writeIndex;
	
	// 状态锁（自带锁）
	private static boolean[] flags = new boolean[]{false, false};
	private static long renderId = -1;
	private static long logicId = -1;
	private static boolean active = false;
	
	public static boolean copyPending = false;
	
	private static DoubleBufferSync instance = null;
	
	private DoubleBufferSync() {
	}
	
	public static DoubleBufferSync getInstance() {
		if (null == instance) {
			instance = new DoubleBufferSync();
		}
		return instance;
	}
	
	public static boolean isActive() {
		return active;
	}
	public static int getReadIndex() {
		return readIndex;
	}
	public static int getWriteIndex() {
		return writeIndex;
	}
	public static int getIndexForThread(long threadId) {
		if (!active) {
			return readIndex; // 单独查阅读索引
		}		
		if (threadId == renderId) { // 渲染线程取得写索引
			return writeIndex;
		} else if (threadId == logicId) {
			return readIndex;
		} else {
			return readIndex;
		}
	}	
	public static boolean canWrite() {
		if (!active) {
			return true;
		}
		
		long threadId = Thread.currentThread().getId();
		if (threadId == renderId) { // 渲染线程不可写
			return false;
		} else if (threadId == logicId) {
			return true;
		} else {
			return true;
		}
	}
	
	private boolean getFlag(int index) {
		return flags[index];
	}
	
	private void markReady(int index) {
		flags[index] = true;
	}
	
	private void swap(int index) {
		flags[1 - index] = false;
		
		// 可以交换读写位置
		readIndex = 1 - readIndex;
		writeIndex = 1 - writeIndex;
	}
	
	public synchronized void syncFrame(int frameBuffer) {
		DebugUtils.checkTrue(i.ag);
		
		if (!active) { // 单缓冲下，唤醒其他等待中的线程
			notifyAll();
			return;
		}
		
		if (getFlag(1 - frameBuffer)) {
			// 交换
			swap(frameBuffer);
			notify();	
		} else {
			// 等待
			markReady(frameBuffer);
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void enable(long threadId1, long threadId2) {
		logicId = threadId1;
		renderId = threadId2;
		
		// 初始化填充
		readIndex = 0;
		writeIndex = 1;
		flags[readIndex] = false;
		flags[writeIndex] = true;
		active = true;
	}
	
	public void disable() {
		logicId = -1;
		renderId = -1;
		// 初始化填充
		readIndex = 0;
		writeIndex = 1;
		flags[readIndex] = false;
		flags[writeIndex] = true;
		active = false;
	}
}
