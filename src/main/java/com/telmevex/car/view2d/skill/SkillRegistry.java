/*
 * Static registry of skill objects keyed by integer id. `init` fills a `SparseArray` with twelve
 * fixed instances, which are also kept in public static fields, and with four entries from
 * `SkillDataLoader` under ids 51 to 54. `getSkillName` looks an id up and reads its name.
 * `getEffectId` maps a `SkillEffect` to an id through `skillCounts`, whose ids must match the ones
 * `init` uses for the loaded entries.
 */
package com.telmevex.car.view2d.skill;

import android.util.SparseArray;

import com.telmevex.car.view2d.skill.recipe.BioAlloyRecipe;
import com.telmevex.car.view2d.skill.recipe.BombExpertSkill;
import com.telmevex.car.view2d.skill.recipe.EagleEyeSkill;
import com.telmevex.car.view2d.skill.recipe.FuelConcentrateSkill;
import com.telmevex.car.view2d.skill.recipe.HardAlloyRecipe;
import com.telmevex.car.view2d.skill.recipe.MineExpertRecipe;
import com.telmevex.car.view2d.skill.recipe.MoneyExpertSkill;
import com.telmevex.car.view2d.skill.recipe.MultiFireSkill;
import com.telmevex.car.view2d.skill.recipe.QuickFillSkill;
import com.telmevex.car.view2d.skill.recipe.QuickIgniteSkill;
import com.telmevex.car.view2d.skill.recipe.RecipeBase;
import com.telmevex.car.view2d.skill.recipe.ReorganizeRecipe;
import com.telmevex.car.view2d.skill.recipe.SkillDataLoader;
import com.telmevex.car.view2d.skill.recipe.WindSkill;
import com.telmevex.woo3d.log.DebugUtils;

public class SkillRegistry {

	public static WindSkill wind;
	public static MultiFireSkill multiFire;
	public static QuickFillSkill quickFill;
	public static EagleEyeSkill eagleEye;
	public static BombExpertSkill bombExpert;
	public static MoneyExpertSkill moneyExpert;
	public static MineExpertRecipe mineExpert;
	public static HardAlloyRecipe hardAlloy;
	public static BioAlloyRecipe bioAlloy;
	public static ReorganizeRecipe reorganize;
	public static FuelConcentrateSkill fuelConcentrate;
	public static QuickIgniteSkill quickIgnite;
	/**
	 * Built by the static initializer before any call. It has four entries, and because `EMAX` is
	 * not listed, `getEffectId(EMAX)` finds no match.
	 */
	public static SkillCount[] skillCounts;

	static {
		skillCounts = new SkillCount[4];
		skillCounts[0] = new SkillCount(SkillEffect.EMISSILE, 51);
		skillCounts[1] = new SkillCount(SkillEffect.EMINE, 52);
		skillCounts[2] = new SkillCount(SkillEffect.ESHIELD, 53);
		skillCounts[3] = new SkillCount(SkillEffect.EACCELERATOR, 54);
	}

	/**
	 * Stays null until `init` runs. `getSkillName` checks it before use.
	 */
	private static SparseArray skills;

	/**
	 * Scans `skillCounts` in order and returns the `count` of the first entry whose effect
	 * matches; for example, `ESHIELD` gives 53. With no match, `i` stays -1, `checkTrue` receives
	 * false, and -1 is returned if that check does not stop the call.
	 */
	public static int getEffectId(SkillEffect skillType) {
		int i = -1;
		SkillCount[] counts = SkillRegistry.skillCounts;
		int length2 = counts.length;
		int j = 0;
		while (true) {
			if (j >= length2) {
				break;
			}
			SkillCount temp = counts[j];
			if (temp.skillType == skillType) {
				i = temp.count;
				break;
			}
			j++;
		}
		DebugUtils.checkTrue(i != -1);
		return i;
	}

	public static void init() {
		// Capacity 16 equals the twelve fixed entries plus the four loaded ones.
		skills = new SparseArray(16);

		multiFire = new MultiFireSkill();
		skills.put(12, multiFire);
		wind = new WindSkill();
		skills.put(11, wind);
		eagleEye = new EagleEyeSkill();
		skills.put(13, eagleEye);
		quickFill = new QuickFillSkill();
		skills.put(14, quickFill);
		bombExpert = new BombExpertSkill();
		skills.put(21, bombExpert);
		moneyExpert = new MoneyExpertSkill();
		skills.put(22, moneyExpert);
		mineExpert = new MineExpertRecipe();
		skills.put(23, mineExpert);
		bioAlloy = new BioAlloyRecipe();
		skills.put(32, bioAlloy);
		hardAlloy = new HardAlloyRecipe();
		skills.put(31, hardAlloy);
		reorganize = new ReorganizeRecipe();
		skills.put(33, reorganize);
		fuelConcentrate = new FuelConcentrateSkill();
		skills.put(41, fuelConcentrate);
		quickIgnite = new QuickIgniteSkill();
		skills.put(42, quickIgnite);

		// These keys must stay equal to the ids in `skillCounts`, so that `getEffectId` results
		// can be used as keys here.
		skills.put(51, SkillDataLoader.loadSkill(SkillEffect.EMISSILE));
		skills.put(52, SkillDataLoader.loadSkill(SkillEffect.EMINE));
		skills.put(53, SkillDataLoader.loadSkill(SkillEffect.ESHIELD));
		skills.put(54, SkillDataLoader.loadSkill(SkillEffect.EACCELERATOR));

	}

	/**
	 * Requires `init` to have run. `SparseArray.get` returns null for an unknown id, so calling
	 * `getName` on it then throws `NullPointerException`, and each stored value is cast to
	 * `RecipeBase`.
	 */
	public static String getSkillName(int skillId) {
		DebugUtils.checkNotNull(skills);
		String name = ((RecipeBase) skills.get(skillId)).getName();
		DebugUtils.checkNotNull(name);
		return name;
	}
}
