/*
 * Keeps one shared instance, created by init and cleared by onDestroy, that answers whether the
 * selected character owns a named buff and sends that buff to a fixed EffectBase. At construction,
 * each effectTable row becomes one EffectGroup, keyed by the row's number. hasEffect and addEffect
 * match that key against PlayerInit's selectedCharacterId. applyEffect, getEffectMultiplier and
 * useEffect each check hasEffect first, then pick an effect object by name and pass it the race
 * and the stage level read once from the selected track. update moves TimedEffect's shared start
 * time forward while that effect is active.
 */
package com.telmevex.car.play;

import com.telmevex.car.effect.EffectBase;
import com.telmevex.car.effect.EffectGroup;
import com.telmevex.car.effect.ExtraShotEffect;
import com.telmevex.car.effect.GrowthEffect;
import com.telmevex.car.effect.HighLevelEffect;
import com.telmevex.car.effect.ItemEffect;
import com.telmevex.car.effect.LowLevelEffect;
import com.telmevex.car.effect.MidLevelEffect;
import com.telmevex.car.effect.TimedEffect;
import com.telmevex.car.view2d.init2d.PlayerInit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuffManager extends RaceSystem {

	private static BuffManager instance;

	/**
	 * Holds the EffectGroups in effectTable order, and each group's level is the row's first
	 * column, so row "2" yields a group with level 2.
	 */
	private List effectGroups = new ArrayList();

	private EffectBase collisionEffect = new ExtraShotEffect();
	private EffectBase reattackEffect = new TimedEffect();
	private EffectBase goldEffect = new MidLevelEffect();
	private EffectBase timeReduceEffect = new HighLevelEffect();
	private EffectBase cooldownEffect = new LowLevelEffect();
	private EffectBase speedEffect = new GrowthEffect();
	private EffectBase itemCountEffect = new ItemEffect();

	/**
	 * Each row's first column is parsed as the group key, which is later compared with the
	 * selected character id rather than with a stage.
	 */
	String[][] effectTable = { //
	{ "0", "collision_not_speeddown" }, // 撞车免除被击效果
			{ "1", "combo_time_add" }, // 超时延长时间
			{ "2", "gold_add" }, // 金币加成
			{ "3", "negative_time_reduce" }, // 减少减分效果时间
			{ "4", "not_reattacked" }, // 被攻击后短期内免疫攻击
			{ "5", "cooldown_time_reduce" }, // 减少武器攻击间隔
			{ "6", "max_speed_add" }, // 提高最大速度
			{ "7", "eqiup_count_add", "person_level_add" } // 增加道具数量，立即获得人物等级
	};

	int[] typeIdsA = { 6 };
	int[] typeIdsB = { 3, 5, 6 };
	int[] typeIdsC = { 1, 4, 6 };
	int[] typeIdsD = { 0, 5 };
	int[] typeIdsE = { 1, 4 };
	int[] typeIdsF = { 0, 1, 3, 4 };
	int[] typeIdsG = { 1, 3 };
	int[] typeIdsH = { 1, 3 };

	private AbstractRace race;
	private int stageId = -1;
	private boolean overridden = false;

	public BuffManager(AbstractRace race) {
		super(race.getGameContext());
		this.race = race;
		buildEffectGroups();
		loadStageId();
	}

	/**
	 * getInstance returns null until this runs, and again after onDestroy, so each race must call
	 * init before any lookup.
	 */
	public static void init(AbstractRace race) {
		instance = new BuffManager(race);
	}

	public static BuffManager getInstance() {
		return instance;
	}

	private void buildEffectGroups() {
		for (int i = 0; i < effectTable.length; i++) {
			int level = Integer.parseInt(effectTable[i][0]);
			List effects = new ArrayList();
			// 每组只登记第一个效果名
			effects.add(effectTable[i][1]);
			EffectGroup eg = new EffectGroup(level, effects);
			effectGroups.add(eg);
		}
	}

	private void loadStageId() {
		// The stage level is read once here, so every effect call in this race receives the same
		// stageId.
		stageId = PlayerInit.getInstance().getSelectedTrack().getLevel();
	}

	/**
	 * Only the first group whose level equals the selected character id is searched. For example,
	 * with character id 2 the only name is "gold_add", so hasEffect("max_speed_add") is false
	 * unless addEffect added it.
	 */
	private boolean hasEffect(String name) {
		boolean ret = false;
		for (int i = 0; i < effectGroups.size(); i++) {
			if (((EffectGroup) effectGroups.get(i)).getLevel() == PlayerInit
					.getInstance().selectedCharacterId) {
				List effects = ((EffectGroup) effectGroups.get(i)).getItems();
				for (int j = 0; j < effects.size(); j++) {
					if (name.equals(effects.get(j))) {
						ret = true;
						break;
					}
				}
				break;
			}
		}
		return ret;
	}

	/**
	 * Adding a name to the selected character's group makes later hasEffect calls for that name
	 * true. Duplicates are kept, and if no group matches, nothing changes.
	 */
	public void addEffect(String name) {
		for (Iterator i = effectGroups.iterator(); i.hasNext();) {
			EffectGroup group = (EffectGroup) i.next();
			if (group.getLevel() == PlayerInit.getInstance().selectedCharacterId) {
				List effects = group.getItems();
				effects.add(name);
				break;
			}
		}
	}

	public void markOverridden(boolean b) {
		overridden = true;
	}

	public boolean isOverridden() {
		return overridden;
	}

	/**
	 * Returns true only for "collision_not_speeddown" or "not_reattacked" when the character owns
	 * it and that effect's canApply accepts this race and stage. Every other name yields false.
	 */
	public boolean applyEffect(String name) {
		boolean canApply = false;
		if (hasEffect(name)) {
			EffectBase base = null;
			if (name.equals("collision_not_speeddown")) {
				base = collisionEffect;
			} else if (name.equals("not_reattacked")) {
				base = reattackEffect;
			}
			if (base != null) {
				canApply = base.canApply(race, stageId);
			}
		}
		return canApply;
	}

	/**
	 * Returns 0 when the character lacks the buff. Otherwise it returns the gold, time-reduce or
	 * cooldown effect's multiplier for this race and stage.
	 */
	public float getEffectMultiplier(String name) {
		float multiplier = 0.0F;
		if (hasEffect(name)) {
			EffectBase base = null;
			if (name.equals("gold_add")) {
				base = goldEffect;
			} else if (name.equals("negative_time_reduce")) {
				base = timeReduceEffect;
			} else if (name.equals("cooldown_time_reduce")) {
				base = cooldownEffect;
			}
			multiplier = base.getMultiplier(race, stageId);
		}
		return multiplier;
	}

	public void useEffect(String name) {
		EffectBase base = null;
		if (hasEffect(name)) {
			if (name.equals("combo_time_add")) {
			} else if (name.equals("max_speed_add")) {
				base = speedEffect;
			} else if (name.equals("not_reattacked")) {
				base = reattackEffect;
			} else if (name.equals("eqiup_count_add")) {
				base = itemCountEffect;
			} else if (name.equals("person_level_add")) {
			}
			base.apply(race, stageId);
		}
	}

	@Override
	public void update(long physicsDelta) {
		// Adding each physics step's delta to the static start time keeps TimedEffect's clock in
		// step with the race's physics updates.
		if (TimedEffect.active) {
			TimedEffect.startTime += physicsDelta;
		}
	}

	@Override
	public void onDestroy() {
		// Clearing the static reference means getInstance returns null after this race ends, until
		// init is called again.
		race = null;
		instance = null;
		super.onDestroy();
	}
}
