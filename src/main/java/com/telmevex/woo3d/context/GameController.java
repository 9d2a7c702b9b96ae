/*
 * Control surface for the running game: lifecycle state, a timer value and its reset, pause/resume
 * and render requests.
 */
package com.telmevex.woo3d.context;

/**
 * 游戏运行的控制器接口，提供基本的控制方法。</br>
 */
public interface GameController {
	public static enum GameState {
		INIT,PAUSE,RUNNING,STOPPED
	}

	public int getTimerValue();
	public GameState getGameState();
	public void destroyInMainThread2(GameTask task);
	public void requestRenderIfNeeded();
	/**
	 * DefaultSceneManager calls this after each scene switch so the next frame's delta does not
	 * include the load time.
	 */
	public void resetTimer();
	public void resume();
	public void pause();
}
