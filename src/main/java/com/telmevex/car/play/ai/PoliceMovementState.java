package com.telmevex.car.play.ai;

/**
 * Quick note enum class to indicate police movement state.
 * 
 * 警车运动状态
 * 
 */
enum PoliceMovementState {
	WAIT, // 待命
	CHASE, // 改变速度，追逐玩家完全是接管速度，水平方向位置控制
	DESTROY, // 摧毁
	FAILED, // 追逐失败
	FREEZE, // 冻结
}
