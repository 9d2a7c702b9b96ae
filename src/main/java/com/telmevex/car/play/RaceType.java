package com.telmevex.car.play;

/**
 * 赛道
 */
public enum RaceType {
	/**
	 * 普通
	 */
	NORMAL, 
	/**
	 * 金币
	 */
	GOLD, 
	/**
	 * 淘汰
	 */
	ELIMINATE, 
	/**
	 * 计时
	 */
	TIMING, 
	/**
	 * 毁灭
	 */
	DEMOLITION, 
	/**
	 * 老板挑战
	 */
	BOSS_FIGHT, 
	/**
	 * 新手教程
	 */
	TUTORIAL
}
