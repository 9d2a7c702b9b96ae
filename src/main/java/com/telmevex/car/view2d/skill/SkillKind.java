package com.telmevex.car.view2d.skill;

enum SkillKind {
	// 主动技能
	EINITIATIVE,
	// 武器
	EWEAPON,
	// 被动技能
	EPASSIVE_0,
	EPASSIVE_1,
	EPASSIVE_2,
	EMAX_EQUIPED
}
