package com.telmevex.woo3d.components;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;
import com.telmevex.woo3d.context.GameContextAware;

public interface GameLogic extends GameContextAware {
	/**
	 * gl surface ready 时会被触发
	 */
	public void onSurfaceReady();
	
	public void onSurfaceResize(int width, int height);
	
	/**
	 * 游戏逻辑的刷新频率可以和渲染频率不同
	 * @param deltaMs 距上次刷新的毫秒数
	 */
	public void updateLogic(long deltaMs);
	
	/**
	 * 刷新渲染相关信息，游戏逻辑
	 * @param world
	 * @param fb
	 * @param deltaTime
	 */
	public void updateWorld(World world, FrameBuffer fb, long deltaTime);
	
	/**
	 * 渲染前的钩子
	 */
	public void onRender();
	
	/**
	 * 游戏暂停时调用
	 */
	public void onPause();
	
	/**
	 * 游戏恢复时调用
	 */
	public void onResume();
}
