/*
 * Effect kinds that `SkillRegistry.skillCounts` maps to ids 51 to 54. `EMAX` has no entry there.
 */
package com.telmevex.car.view2d.skill;

public enum SkillEffect {
	EMISSILE, EMINE, ESHIELD, EACCELERATOR, EMAX
}
