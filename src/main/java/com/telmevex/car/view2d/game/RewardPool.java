/*
 * Builds a weighted pool of end-of-race rewards from two XML configs and draws one of them at
 * random. The constructor loads every reward entry and every per-track checkpoint once.
 * addEligibleRewards finds the checkpoint for a map and position and picks a rank threshold from
 * that checkpoint's four powers, based on the finish type and star count. It then appends each
 * reward at or under that threshold that isLocked lets through. drawReward picks from the appended
 * entries, with chances in proportion to each entry's weight, so addEligibleRewards must run first
 * or the empty pool yields null.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.scene.level.LevelDef;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourceLocation;
import com.telmevex.woo3d.resource.XmlConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RewardPool {
	
	private ArrayList rewards;
	private ArrayList checkpoints;
	private ArrayList eligibleRewards; //奖励池玩家满足条件的奖励（没有开启过且索引在记录范围内的那部分奖励）
	private AbstractRace player;
	
	/**
	 * Attribute names for a checkpoint's four thresholds, read in this order into indexes 0 to 3
	 * of its power array.
	 */
	private static final String[] powerKeys = new String[]{"power_1", "power_2", "power_3", "power_4"};
	//itemId, nameId, smallIconId
	private static final int[][] itemTable = new int[][]{
			{1, R.string.item_index_1, R.drawable.game_item_thunder},
			{2, R.string.item_index_2, R.drawable.duobao_gold_less},
			{3, R.string.item_index_3, R.drawable.game_card_rent_c},
			{4, R.string.item_index_4, R.drawable.game_item_mav},
			{5, R.string.item_index_5, R.drawable.game_item_defense},
			{6, R.string.item_index_6, R.drawable.item_baohu_texture},
			{7, R.string.item_index_7, R.drawable.game_item_thunder},
			{8, R.string.item_index_8, R.drawable.game_card_rent_b},
			{9, R.string.item_index_9, R.drawable.game_item_mav},
			{10, R.string.item_index_10, R.drawable.game_card_moto_upgrade_d},
			{11, R.string.item_index_11, R.drawable.duobao_gold_less},
			{12, R.string.item_index_12, R.drawable.duobao_gold_less},
			{13, R.string.item_index_13, R.drawable.game_card_moto_upgrade_c},
			{14, R.string.item_index_14, R.drawable.game_item_gold_tickct},
			{15, R.string.item_index_15, R.drawable.duobao_gold_less},
			{16, R.string.item_index_16, R.drawable.duobao_gold_less},
			{17, R.string.item_index_17, R.drawable.duobao_gold_less},
			{18, R.string.item_index_18, R.drawable.duobao_gold_less},
			{19, R.string.item_index_19, R.drawable.duobao_gold_less},
			{20, R.string.item_index_20, R.drawable.duobao_gold_less},
			{21, R.string.item_index_21, R.drawable.duobao_gold_less},
			{22, R.string.item_index_22, R.drawable.game_card_moto_upgrade_b},
			{23, R.string.item_index_23, R.drawable.game_card_moto_upgrade_a},
			{24, R.string.item_index_24, R.drawable.game_card_hero_upgrade_afei},
			{25, R.string.item_index_25, R.drawable.game_card_hero_upgrade_welo},
			{26, R.string.item_index_26, R.drawable.game_card_hero_upgrade_wang},
			{27, R.string.item_index_27, R.drawable.item_xunhang_c_texture},
			{28, R.string.item_index_28, R.drawable.item_feierlang_b_texture},
			{29, R.string.item_index_29, R.drawable.item_heiyeqishi_a_texture},
			{30, R.string.item_index_30, R.drawable.item_moto_d_texture},
			{31, R.string.item_index_31, R.drawable.item_gold_texture},
			{32, R.string.item_index_32, R.drawable.item_gold_texture},
			{33, R.string.item_index_33, R.drawable.item_xiaguangfeilui_b_texture},
			{34, R.string.item_index_35, R.drawable.item_linghun_c_texture},
			{35, R.string.item_index_35, R.drawable.item_baoma_c_texture},
			{36, R.string.item_index_36, R.drawable.item_linghun_c_texture},
			{37, R.string.item_index_37, R.drawable.item_xunhang_c_texture},
			{38, R.string.item_index_38, R.drawable.duobao_gold_less},
			{39, R.string.item_index_38, R.drawable.duobao_gold_less},
			{40, R.string.item_index_38, R.drawable.item_gold_texture},
			{41, R.string.item_index_38, R.drawable.game_card_moto_upgrade_d},
			{42, R.string.item_index_38, R.drawable.game_card_moto_upgrade_c},
	};
	
	public RewardPool() {
		super();
		this.rewards = new ArrayList();
		this.checkpoints = new ArrayList();
		this.eligibleRewards = new ArrayList();
		// player must be set before loadRewardConfig runs, because loadXmlDocument reaches the
		// Android context through it.
		this.player = GameManager.getInstance().getPlayManager();
		loadRewardConfig();
	}
	
	/**
	 * Opens one XML asset through the resource layer, parses it into an XmlConfig and then closes
	 * the stream; a failed close is only printed, and the parsed document is still returned.
	 */
	private XmlConfig loadXmlDocument(String filePath) {
		ResourceLocation res = Res.createRequest(filePath);
		InputStream in = Res.openStream(this.player.getGameContext().getContext(), res.path, res.loadType);
		XmlConfig xmlDocument = new XmlConfig(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlDocument;
	}
	
	/**
	 * Decides whether an item id may enter the pool. Ids 27 to 30 and 33 to 37 pass only while the
	 * player does not own the mapped track, so 27 passes while track 3 is unowned. Every other id,
	 * including 31 and 32, always passes.
	 */
	private boolean isLocked(int itemId) {
		switch(itemId) {
		case 27:
			return !isOwned(3);
		case 28:
			return !isOwned(6);
		case 29:
			return !isOwned(7);
		case 30:
			return !isOwned(0);
		case 33:
			return !isOwned(5);
		case 34:
			return !isOwned(2);
		case 35:
			return !isOwned(1);
		case 36:
			return !isOwned(2);
		case 37:
			return !isOwned(3);
		default:
			return true;
		}
	}
	
	private void loadRewardConfig() {
		XmlConfig xmlDocument = loadXmlDocument("finishrewardpool/finish_reward_pool.xml");
		NodeList nodeList = xmlDocument.getElementsByTag("reward");
		int len = nodeList.getLength();
		for (int i=0;i<len;i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attributes = node.getAttributes();
			// index is 1-based into itemTable, so index 1 reads row 0; a value below 1 or above 42
			// throws, and so does any attribute that fails to parse.
			final int index = Integer.parseInt(xmlDocument.readAttribute(attributes, "index", true));
			final int num = Integer.parseInt(xmlDocument.readAttribute(attributes, "num", true));
			final int power = Integer.parseInt(xmlDocument.readAttribute(attributes, "power", true));
			final double probability = Double.parseDouble(xmlDocument.readAttribute(attributes, "probability", true));
			final String name = GameManager.getInstance().getCurrentActivity().getString(itemTable[index - 1][1]);
			final int icon = itemTable[index - 1][2];
			RaceResultEntry rewardData = new RaceResultEntry(index, power, num, probability, icon, name);
			rewards.add(rewardData);
		}
		xmlDocument = loadXmlDocument("finishrewardpool/finish_reward_power.xml");
		nodeList = xmlDocument.getElementsByTag("checkpoint");
		len = nodeList.getLength();
		for (int i=0;i<len;i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attributes = node.getAttributes();
			final int index = Integer.parseInt(xmlDocument.readAttribute(attributes, "mapindex", true));
			final int mapId = Integer.parseInt(xmlDocument.readAttribute(attributes, "mapid", true));
			// power_1 lands at index 0 and power_4 at index 3; addEligibleRewards reads these from
			// the back.
			int[] powerArray = new int[4];
			for (int j=0;j<4;j++) {
				int power = Integer.parseInt(xmlDocument.readAttribute(attributes, powerKeys[j], true));
				powerArray[j] = power;
			}
			PowerCheckpoint checkpoint = new PowerCheckpoint(mapId, index, powerArray);
			checkpoints.add(checkpoint);
		}
	}
	
	private boolean isOwned(int itemId) {
		return PlayerInit.getInstance().isTrackOwned(itemId);
	}
	
	/**
	 * polzitionId is 1-based into the map's level list, so position 1 reads the first LevelDef;
	 * the result is that level's gold value.
	 */
	protected int getLevelValue(int mapId, int polzitionId) {
		ArrayList levels = GameManager.getInstance().getLevelConfig(mapId).getLevelDefs();
		int index = polzitionId;
		LevelDef lvDef = (LevelDef)levels.get(index - 1);
		return lvDef.getGold();
	}
	
	protected int getLevelStat(int mapId, int polzitionId, int starScore) {
		ArrayList levels = GameManager.getInstance().getLevelConfig(mapId).getLevelDefs();
		int index = polzitionId;
		LevelDef lvDef = (LevelDef)levels.get(index - 1);
		// 500 stays as the result when starScore is not 1, 2 or 3.
		int stat = 500;
		switch(starScore) {
		case 1:
			stat = lvDef.getOneStarThreshold();
			break;
		case 2:
			stat = lvDef.getTwoStarThreshold();
			break;
		case 3:
			stat = lvDef.getThreeStarThreshold();
			break;
		}
		return stat;
	}
	
	//根据地图id, 位置id, 星级获取配置表中的出奖排名，将此排名下以及排名之前的奖励中没有开启过的添加进奖励列表
	public int addEligibleRewards(int mapId, int polzitionId, int starScore, boolean normalFinish) {
		PowerCheckpoint checkpoint = null;
		// Linear search that stops at the first checkpoint whose map id and position both match.
		for(Iterator iterator = checkpoints.iterator(); iterator.hasNext();) {
			checkpoint = (PowerCheckpoint)iterator.next();
			final int validMapId = checkpoint.getMapId();
			final int validPolzition = checkpoint.getMapIndex();
			if (validMapId == mapId && validPolzition == polzitionId) {
				break;
			}
			// Resetting here leaves checkpoint null after a full miss; without it, an unmatched
			// track would fall through to the last checkpoint in the list.
			checkpoint = null;
		}
		if (checkpoint != null) {
			int enventRank = 4;
			// A normal finish uses power_4; otherwise more stars read further forward: 3 stars
			// read powers[0] (power_1), 1 star reads powers[2] and 0 stars read powers[3]. A
			// starScore above 3 gives a negative index and throws.
			if (normalFinish) {
				enventRank = checkpoint.getPowers()[3];
			} else {
				enventRank = checkpoint.getPowers()[3 - starScore];
			}
			for(Iterator iterator = rewards.iterator(); iterator.hasNext();) {
				RaceResultEntry rewardData = (RaceResultEntry)iterator.next();
				// The entry's getRank() value must not exceed the threshold; for example, a
				// threshold of 2 admits entries with rank 1 and 2 and skips rank 3.
				if (rewardData.getRank() <= enventRank) {
					final int itemId = rewardData.getCarId();
					final boolean locked = isLocked(itemId);
					if (locked) {
						// eligibleRewards is never cleared here, so a later call appends again,
						// and an entry added twice counts its weight twice in drawReward.
						eligibleRewards.add(rewardData);
					}
				}
			}
			// A normal finish also returns the star threshold for the given starScore.
			return getLevelStat(mapId, polzitionId, starScore);
		}
		// No matching checkpoint: the pool stays unchanged and 0 is returned.
		return 0;
	}

	public RaceResultEntry drawReward() {
		if (eligibleRewards.size() == 0) {
			return null;
		} else {
			// getTime() serves as each entry's weight, and every weight is scaled to a percentage
			// of this sum.
			double totalWeight = 0.0;
			for(Iterator iterator = eligibleRewards.iterator(); iterator.hasNext();) {
				RaceResultEntry rewardData = (RaceResultEntry)iterator.next();
				totalWeight += rewardData.getTime();
			}
			boolean findDrawnReward = false;
			RaceResultEntry drawnReward = null;
			// Tries again with a new random number if no running total passes it, for example when
			// rounding leaves the last total just under 100.
			while (findDrawnReward == false) {
				double random = Math.random() * 100.0;
				double accu = 0;
				for(Iterator iterator = eligibleRewards.iterator(); iterator.hasNext();) {
					RaceResultEntry rewardData = (RaceResultEntry)iterator.next();
					// With weights 1 and 3 the total is 4, so the running totals are 25 then 100;
					// a roll of 40 skips the first entry and picks the second, since 100 > 40.
					accu += (rewardData.getTime() / totalWeight) * 100.0;
					if (accu > random) {
						findDrawnReward = true;
						drawnReward = rewardData;
						break;
					}
				}
			}
			return drawnReward;
		}
	}
}
