/*
 * Builds three reward pools and one map pool from XML when constructed, then on each pickRewards
 * call draws a difficulty with nextInt(3), picks one map batch of that difficulty and three
 * distinct rewards from that difficulty's pool. Reward ids are turned into a display string and
 * icon through ITEM_TABLE and kept only when isRewardAvailable accepts them, which asks PlayerInit
 * about owned tracks. Maps are kept only when LevelManager has a level definition for them and
 * their sub-level flag is not boss fight, gold or tutorial. Each pickRewards call overwrites
 * selectedEntry and the shared selectedRewards array, so getSelectedEntry reports the map from the
 * latest pick.
 */
package com.telmevex.car.randomenemies;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourceLocation;
import com.telmevex.woo3d.resource.XmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * 随机敌人生成器
 * <p/>
 * 执行流程： 1. 随机选择一个难度等级 2. 从地图池中筛选同难度的地图批次并随机选一个 3.
 * 根据难度等级从对应的奖励池中随机取3个奖励并返回
 */
public class RandomEnemySpawner {

	/** 难道等级 */
	private int enemyType;
	/** 选中的地图批次 */
	private RandomEnemyBatch selectedEntry;
	/** 选中的奖励 */
	private RandomEnemyItem[] selectedRewards;

	/** 根据难道筛选后的地图池 */
	private ArrayList sameTypeEntries = new ArrayList();
	/** 地图池 */
	private ArrayList mapEntries;
	
	/** 难度分类后的奖励池 */
	private ArrayList rewardsType0;
	/**
	 * Pools for difficulties 1 and 2, filled from the character2 and character3 files, as
	 * rewardsType0 is filled from character1; list order follows the accepted reward nodes in each
	 * file.
	 */
	private ArrayList rewardsType1;
	private ArrayList rewardsType2;

	/** 预分配选中的索引 */
	private int[] pickedIndices;

	/**
	 * All pools are built here once, so the unlock state seen by isRewardAvailable is the one at
	 * construction time; a reward unlocked later only appears in a newly built spawner.
	 */
	public RandomEnemySpawner() {
		rewardsType0 = new ArrayList();
		rewardsType1 = new ArrayList();
		rewardsType2 = new ArrayList();
		mapEntries = new ArrayList();
		selectedRewards = new RandomEnemyItem[3];
		pickedIndices = new int[3];

		MainActivity mainActivity = GameManager.getInstance().getMainActivity();

		// type0
		{
			// 从xml中加载奖励
			XmlConfig xmlConfig = loadPool("randomenemiespool/random_enemies_character1_pool.xml");
			// 获取节点
			NodeList nodeList = xmlConfig.getElementsByTag("reward");
			// 获取数量
			int length = nodeList.getLength();
			// 遍历,创建
			for (int i=0; i<length; i++) {
				NamedNodeMap att = nodeList.item(i).getAttributes();
				// Both attributes must be decimal integers; Integer.parseInt throws
				// NumberFormatException otherwise, which aborts the constructor.
				int index = Integer.parseInt(xmlConfig.readAttribute(att, "index", true));
				int count = Integer.parseInt(xmlConfig.readAttribute(att, "num", true));
				
				String str = null;
				int iconResId = 0;
				// ITEM_TABLE rows are {item id, string resource, drawable resource}, searched by
				// the first column; with no matching row the reward keeps a null name and icon id
				// 0 but is still added when available.
				for (int j=0; j<ITEM_TABLE.length; j++) { 
					if (index == ITEM_TABLE[j][0]) {
						str = mainActivity.getString(ITEM_TABLE[j][1]);
						iconResId = ITEM_TABLE[j][2];
						break;
					}
				}
				// Example: a node with index 28 is kept only if track 6 is owned, while index 5
				// has no rule and is always kept.
				if (isRewardAvailable(index)) {// 有效的奖励
					rewardsType0.add(new RandomEnemyItem(index, count, str, iconResId));
				}
			} 
		}

		// type1
		{
			// Same steps as the type0 block, reading the character2 file into rewardsType1.
			XmlConfig xmlConfig = loadPool("randomenemiespool/random_enemies_character2_pool.xml");
			NodeList nodeList = xmlConfig.getElementsByTag("reward");
			int length = nodeList.getLength();
			for (int i=0; i<length; i++) {
				NamedNodeMap att = nodeList.item(i).getAttributes();
				int index = Integer.parseInt(xmlConfig.readAttribute(att, "index", true));
				int count = Integer.parseInt(xmlConfig.readAttribute(att, "num", true));
				
				String str = null;
				int iconResId = 0;
				for (int j=0; j<ITEM_TABLE.length; j++) { 
					if (index == ITEM_TABLE[j][0]) {
						str = mainActivity.getString(ITEM_TABLE[j][1]);
						iconResId = ITEM_TABLE[j][2];
						break;
					}
				}
				if (isRewardAvailable(index)) {
					rewardsType1.add(new RandomEnemyItem(index, count, str, iconResId));
				}
			} 
		}

		// type2
		{
			// Same steps again for the character3 file and rewardsType2.
			XmlConfig xmlConfig = loadPool("randomenemiespool/random_enemies_character3_pool.xml");
			NodeList nodeList = xmlConfig.getElementsByTag("reward");
			int length = nodeList.getLength();
			for (int i=0; i<length; i++) {
				NamedNodeMap att = nodeList.item(i).getAttributes();
				int index = Integer.parseInt(xmlConfig.readAttribute(att, "index", true));
				int count = Integer.parseInt(xmlConfig.readAttribute(att, "num", true));
				
				String str = null;
				int iconResId = 0;
				for (int j=0; j<ITEM_TABLE.length; j++) { 
					if (index == ITEM_TABLE[j][0]) {
						str = mainActivity.getString(ITEM_TABLE[j][1]);
						iconResId = ITEM_TABLE[j][2];
						break;
					}
				}
				if (isRewardAvailable(index)) {
					rewardsType2.add(new RandomEnemyItem(index, count, str, iconResId));
				}
			} 
		}

		// 原始的地图池
		{
			// Each map node gives mapid, mapindex and a character value that becomes the batch's
			// difficulty.
			XmlConfig xmlConfig = loadPool("randomenemiespool/random_enemies_character_map_pool.xml");
			NodeList nodeList = xmlConfig.getElementsByTag("map");
			int length = nodeList.getLength();
			for (int i=0; i<length; i++) {
				NamedNodeMap att = nodeList.item(i).getAttributes();
				int mapId = Integer.parseInt(xmlConfig.readAttribute(att, "mapid", true));
				int mapIndex = Integer.parseInt(xmlConfig.readAttribute(att, "mapindex", true));
				int difficulty = Integer.parseInt(xmlConfig.readAttribute(att, "character", true));
				
				// 某些图不合法
				if (LevelManager.getInstance().getLevelDef(mapId, mapIndex) == null) {
					continue;
				}
				
				// A map is added only when its flag is none of BOSS_FIGHT, GOLD or TUTORIAL, so
				// races of those types are never drawn by pickRewards.
				if (!(LevelManager.getInstance().getSubLevelFlag(mapId, mapIndex) == RaceType.BOSS_FIGHT ||
						LevelManager.getInstance().getSubLevelFlag(mapId, mapIndex) == RaceType.GOLD ||
						LevelManager.getInstance().getSubLevelFlag(mapId, mapIndex) == RaceType.TUTORIAL)) {									
					// The stored difficulty is matched against the drawn enemyType in pickRewards.
					RandomEnemyBatch batch = new RandomEnemyBatch(mapId, mapIndex, difficulty);
					mapEntries.add(batch);
				}
			}
		}
	}

	/** 加载奖励池或地图池的xml */
	private XmlConfig loadPool(String path) {
		MainActivity act = GameManager.getInstance().getMainActivity();
		// Closes the stream as soon as the XmlConfig is built; a failed close is only printed and
		// the parsed config is still returned.
		ResourceLocation resourceLocation = Res.createRequest(path);
		InputStream inputStream = Res.openStream(act, resourceLocation.path, resourceLocation.loadType);
		XmlConfig context = new XmlConfig(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return context;
	}

	/** 随机选取不重复的3个索引 */
	private void pickDistinctIndices(int total) {
		// Fills pickedIndices with three distinct values from nextInt(total); the loop ends only
		// after drawing one value that differs from the first and then one that differs from both,
		// so total must be at least 3.
		int r = RandomUtil.random.nextInt(total);
		pickedIndices[0] = r;

		boolean found = false;
		r = 0;
		// Example with total 5: first draw 2; then 2 is rejected, 4 is kept in r, 4 is rejected
		// again, 0 is accepted, giving [2, 4, 0].
		while (true) {
			int next = RandomUtil.random.nextInt(total);
			if (!found) {
				if (next != pickedIndices[0]) {
					found = true;
					r = next;
				}
			} else if (next != pickedIndices[0] && next != r) {
				pickedIndices[1] = r;
				pickedIndices[2] = next;
				break;
			}
		}
	}

	/** 判断道具是否可用 */
	private boolean isRewardAvailable(int itemId) {
		// Each case ties one reward id to ownership of one track, for example 29 needs track 7 and
		// both 34 and 36 need track 2; ids without a case are always available.
		switch (itemId) {
		case 27:
			if (!isUnlocked(3))
				return false;
			break;
		case 28:
			if (!isUnlocked(6))
				return false;
			break;
		case 29:
			if (!isUnlocked(7))
				return false;
			break;
		case 33:
			if (!isUnlocked(5))
				return false;
			break;
		case 30:
			if (!isUnlocked(0))
				return false;
			break;
		case 34:
			if (!isUnlocked(2))
				return false;
			break;
		case 35:
			if (!isUnlocked(1))
				return false;
			break;
		case 36:
			if (!isUnlocked(2))
				return false;
			break;
		case 37:
			if (!isUnlocked(3))
				return false;
			break;
		}
		return true;
	}

	/** 获取关卡是否解锁 */
	private boolean isUnlocked(int index) {
		// Unlock here means PlayerInit reports the track with this index as owned.
		return PlayerInit.getInstance().isTrackOwned(index);
	}

	/** 随机选择 */
	public RandomEnemyItem[] pickRewards() {
		// 随机难道
		enemyType = RandomUtil.random.nextInt(3);
		
		// 筛选出符合条件的
		sameTypeEntries.clear();
		// sameTypeEntries is a reused buffer cleared just above, so after this loop it holds only
		// maps of the current difficulty.
		for (int i = 0; i < mapEntries.size(); i++) {
			if (((RandomEnemyBatch) mapEntries.get(i)).getDifficulty() == enemyType) {
				sameTypeEntries.add((RandomEnemyBatch) mapEntries.get(i));
			}
		}
		
		// 随机选一个地图
		int pick = RandomUtil.random.nextInt(sameTypeEntries.size());
		// At least one map of the drawn difficulty must have survived loading, since the draw is
		// bounded by sameTypeEntries.size().
		selectedEntry = (RandomEnemyBatch) sameTypeEntries.get(pick);

		// 从奖励池随机选择
		ArrayList itemList = null;
		int itemCount = 0;
		// Difficulties 0, 1 and 2 select rewardsType0, rewardsType1 and rewardsType2, and
		// itemCount bounds the index draw below.
		switch (enemyType) {
		case 0:
			itemList = rewardsType0;
			itemCount = rewardsType0.size();
			break;
		case 1:
			itemList = rewardsType1;
			itemCount = rewardsType1.size();
			break;
		case 2:
			itemList = rewardsType2;
			itemCount = rewardsType2.size();
			break;
		default:
			throw new RuntimeException("错误的难道类型：" + enemyType);
		}

		// 随机选3个
		pickDistinctIndices(itemCount);
		for (int i = 0; i < 3; i++) {
			// The three indices are distinct, so these are three different entries of the pool,
			// though two entries can share an item id if the XML lists it twice.
			selectedRewards[i] = (RandomEnemyItem) itemList.get(pickedIndices[i]);
		}
		// The same array is refilled and returned on every call, so a caller that keeps it sees
		// the next pick's rewards.
		return selectedRewards;
	}

	/**
	 * Null until pickRewards has run; afterwards it is the map batch chosen by the latest call.
	 */
	public RandomEnemyBatch getSelectedEntry() {
		return selectedEntry;
	}

	/** 奖励道具表 */
	private static final int[][] ITEM_TABLE = new int[][] { { 1, R.string.item_index_1, R.drawable.game_item_thunder_s },
			{ 2, R.string.item_index_2, R.drawable.item_gold_texture }, { 3, R.string.item_index_3, R.drawable.game_card_rent_c_small },
			{ 4, R.string.item_index_4, R.drawable.game_item_mav_s }, { 5, R.string.item_index_5, R.drawable.game_item_defense_s },
			{ 6, R.string.item_index_6, R.drawable.game_card_item_keep_s }, { 7, R.string.item_index_7, R.drawable.game_item_thunder_s },
			{ 8, R.string.item_index_8, R.drawable.game_card_rent_b_small }, { 9, R.string.item_index_9, R.drawable.game_item_mav_s },
			{ 10, R.string.item_index_10, R.drawable.game_card_moto_upgrade_d_small }, { 11, R.string.item_index_11, R.drawable.item_gold_texture },
			{ 12, R.string.item_index_12, R.drawable.item_gold_texture }, { 13, R.string.item_index_13, R.drawable.game_card_moto_upgrade_c_small },
			{ 14, R.string.item_index_14, R.drawable.game_item_gold_tickct_s }, { 15, R.string.item_index_15, R.drawable.item_gold_texture },
			{ 16, R.string.item_index_16, R.drawable.item_gold_texture }, { 17, R.string.item_index_17, R.drawable.item_gold_texture },
			{ 18, R.string.item_index_18, R.drawable.item_gold_texture }, { 19, R.string.item_index_19, R.drawable.item_gold_texture },
			{ 20, R.string.item_index_20, R.drawable.item_gold_texture }, { 21, R.string.item_index_21, R.drawable.item_gold_texture },
			{ 22, R.string.item_index_22, R.drawable.game_card_moto_upgrade_b_small }, { 23, R.string.item_index_23, R.drawable.game_card_moto_upgrade_a_small },
			{ 24, R.string.item_index_24, R.drawable.game_card_hero_upgrade_afei_s }, { 25, R.string.item_index_25, R.drawable.game_card_hero_upgrade_welo_s },
			{ 26, R.string.item_index_26, R.drawable.game_card_hero_upgrade_wang_s }, { 27, R.string.item_index_27, R.drawable.item_xunhang_c_texture },
			{ 28, R.string.item_index_28, R.drawable.item_feierlang_b_texture }, { 29, R.string.item_index_29, R.drawable.item_heiyeqishi_a_texture },
			{ 30, R.string.item_index_30, R.drawable.item_moto_d_texture }, { 31, R.string.item_index_31, R.drawable.item_gold_texture },
			{ 32, R.string.item_index_32, R.drawable.item_gold_texture }, { 33, R.string.item_index_33, R.drawable.item_xiaguangfeilui_b_texture },
			{ 34, R.string.item_index_35, R.drawable.item_linghun_c_texture }, { 35, R.string.item_index_35, R.drawable.item_baoma_c_texture },
			{ 36, R.string.item_index_36, R.drawable.item_linghun_c_texture }, { 37, R.string.item_index_37, R.drawable.item_xunhang_c_texture },
			{ 38, R.string.item_index_38, R.drawable.item_gold_texture }, { 39, R.string.item_index_38, R.drawable.item_gold_texture },
			{ 40, R.string.item_index_38, R.drawable.item_gold_texture }, { 41, R.string.item_index_38, R.drawable.game_card_moto_upgrade_d_small },
			{ 42, R.string.item_index_38, R.drawable.game_card_moto_upgrade_c_small } };
}
