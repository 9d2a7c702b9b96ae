package com.telmevex.woo3d.context;

/**
 * 游戏运行的控制器接口，提供基本的控制方法。</br>
 */
public interface GameController {
	public static enum GameState {
		INIT,PAUSE,RUNNING,STOPPED
	}

	public int getStatus();
	public GameState getState();
	public void addTask(GameTask task);
	public void start();
	public void resetDeltaTime();
	public void resume();
	public void stop();
}
