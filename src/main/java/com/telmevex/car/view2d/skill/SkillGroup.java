/*
 * Tab groups; `SkillSelectPage` binds rows only for `EInitiative` pages.
 */
package com.telmevex.car.view2d.skill;

enum SkillGroup {
	EWeapon,
	EInitiative,
	EPassive
}
