package com.telmevex.car.scene.level;

/**
 * 关卡星级
 */
public enum LevelStar {
	/** 3颗星 */
	EThree, 
	/** 2颗星 */
	ETwo, 
	/** 1颗星 */
	EOne, 
	/** 无意义 */
	EInvalid
}
