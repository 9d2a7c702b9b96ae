/*
 * Top-level game lifecycle states: not started, running and over.
 */
package com.telmevex.car.play;

public enum GameState {
	NONE,
	STARTGAME,		//开始
	GAMEOVER,
}
