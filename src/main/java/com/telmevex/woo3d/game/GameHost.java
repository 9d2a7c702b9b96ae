package com.telmevex.woo3d.game;

import android.opengl.GLSurfaceView;

import com.telmevex.woo3d.components.SceneEventSink;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameController.GameState;

/////////////////////////////////////////////////////////////////////
// 游戏宿主
/////////////////////////////////////////////////////////////////////

public interface GameHost {
	
	/**
	 * 设置游戏监听器
	 */
	public void setListener(GameListener listener);
			
	/**
	 * 获取游戏上下文
	 */
	public GameContext getGameContext();
	
	/**
	 * 取得游戏组件
	 */
	public SceneEventSink getComponents();
	
	/**
	 * 获取游戏状态
	 */
	public GameState getGameState();
	
	/**
	 * 获取游戏视图
	 */
	public GLSurfaceView getGameView();
}
