/*
 * Turns a redemption code string into granted rewards and shows them in one dialog.
 * showRewardDialog parses the string into item id and count pairs and passes each pair to
 * grantReward in input order. grantReward applies one reward through GameManager or PlayerInit,
 * saves player data, and returns a three-slot display row. All rewards are applied before the
 * dialog is built, so the dialog only reports grants that were already made.
 */
package com.telmevex.car.redeem;

import android.app.Dialog;
import android.content.Context;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.dialog.ExchangeDialogBuilder;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods; the only instances created are the ones passed as the first argument
 * to each RewardEntry.
 */
public class RewardDialog {
	
	/**
	 * Expects one wrapper character at each end of the whole string, holding comma-separated
	 * elements that are each wrapped by one character per side and hold an id and a count split by
	 * a colon. For example ["1001:50","1003:2"] yields the entries (1001, 50) and (1003, 2).
	 */
	public static void showRewardDialog(Context context, String codeStr) {
		List<RewardEntry> rewardEntries = new ArrayList<RewardEntry>();
		// Strips only the outer wrapper characters. A string shorter than two characters throws
		// StringIndexOutOfBoundsException, and an empty body such as [] leaves one empty element
		// that then fails in the inner substring.
		String replaceString1 = codeStr.substring(1, codeStr.length() - 1);
		
		String[] codeStringArray = replaceString1.split(",");
		for(int i = 0; i < codeStringArray.length; ++i) {
			// Each element loses exactly one character at both ends, so an element without wrapper
			// characters loses the first digit of its id and the last digit of its count.
			String codeElement = codeStringArray[i].substring(1, codeStringArray[i].length() - 1);
			String[] element = codeElement.split(":");
			// A non-numeric part throws NumberFormatException, and an element with no colon throws
			// ArrayIndexOutOfBoundsException. Text after a second colon is ignored. Duplicate ids
			// stay as separate entries and are granted once each.
			rewardEntries.add(new RewardEntry(new RewardDialog(), Integer.parseInt(element[0]), Integer.parseInt(element[1])));
		}
		
		ArrayList<Object[]> rewardList = new ArrayList<Object[]>();
		
		for(RewardEntry exchangeEntry : rewardEntries) {
			// Each grant also saves player data, so the save runs once per entry. An exception
			// partway through leaves the earlier grants applied and saved, with no dialog shown.
			Object[] resultArray = grantReward(context, exchangeEntry.getItemId(), exchangeEntry.getCount());
			rewardList.add(resultArray);
		}
			
		// Rows reach the dialog builder in the same order as the entries in the code string.
		Dialog combineDialog = new ExchangeDialogBuilder(context, rewardList).createDialog();
		
		//获得奖励
		combineDialog.show();
	}
	
	/**
	 * Grants the reward with the given id and returns {label, shown count or -1, drawable resource
	 * id} for one dialog row. Slot 1 holds -1 where no separate count is shown, which happens only
	 * for currency and for unknown ids.
	 */
	private static Object[] grantReward(Context context, int itemId, int count) {
		Object[] rewardArray = new Object[3];
		switch(itemId) {
			case 1001:
				//金币
				GameManager.grantCurrency(count, null);
				// Currency puts the amount into the label instead, so count 50 gives "X 50", and
				// slot 1 is set to -1.
				rewardArray[0] = "X " + count;
				rewardArray[1] = -1;
				rewardArray[2] = R.drawable.item_gold_texture_small;
				break;
			case 1002:
				// Item cases forward count to grantItem unchanged, including zero or negative
				// values, and copy the same value into slot 1.
				GameManager.grantItem(ItemType.ETHUNDER, count, 0);
				rewardArray[0] = "无敌";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_item_thunder_s;
				break;
			case 1003:
				GameManager.grantItem(ItemType.EACCELERATOR, count, 0);
				rewardArray[0] = "加速";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_item_thunder_s;
				break;
			case 1004:
				//隐身
				GameManager.grantItem(ItemType.EDEFENSE, count, 0);
				rewardArray[0] = "隐身";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_item_defense_s;
				break;
			case 1005:
				GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, count, 0);
				rewardArray[0] = "机械拦截";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_item_mav_s;
				break;
			case 1006:
				//变速齿轮
				GameManager.grantItem(ItemType.EGEAR, count, 0);
				rewardArray[0] = "变速齿轮";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_item_gear_s;
				break;
			case 1007:
				//装甲护身
				GameManager.grantItem(ItemType.EARMOR, count, 0);
				rewardArray[0] = "装甲护身";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_item_armor_s;
				break;
			case 1008:
				//氮气强化
				GameManager.grantItem(ItemType.ENITROGEN_INTENSIFY, count, 0);
				rewardArray[0] = "氮气强化";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_item_nitrogen_intensify_s;
				break;
			case 1009:
				//弩箭
				GameManager.grantItem(ItemType.ECROSSBOW, count, 0);
				rewardArray[0] = "弩箭";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_crossbow_s;
				break;
			case 1010:
				//鬼爪
				GameManager.grantItem(ItemType.ECLAW, count, 0);
				rewardArray[0] = "鬼爪";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_claw_s;
				break;
			case 1011:
				//蛛网
				GameManager.grantItem(ItemType.ECOBWEB, count, 0);
				rewardArray[0] = "蛛网";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_cobweb_s;
				break;
			case 1012:
				//吸铁石
				GameManager.grantItem(ItemType.EMAGNET, count, 0);
				rewardArray[0] = "吸铁石";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_cobweb_s;
				break;
			case 1013:
				//双倍奖励
				GameManager.grantItem(ItemType.EDOUBLE_REWARD, count, 0);
				rewardArray[0] = "双倍奖励";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_cobweb_s;
				break;
			case 1014:
				//补时
				GameManager.grantItem(ItemType.EOVERTIME, count, 0);
				rewardArray[0] = "补时";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_cobweb_s;
				break;
			case 1015:
				GameManager.grantItem(ItemType.EGOLDEN_RACE_TICKET, count, 0);
				rewardArray[0] = "黄金赛门票";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_cobweb_s;
				break;
			case 1016:
				//保留卡
				GameManager.grantItem(ItemType.EITEM_KEEP_CARD, count, 0);
				rewardArray[0] = "保留卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_item_keep_s;
				break;
			case 1017:
				//鬼爪碎片
				GameManager.grantItem(ItemType.ECLAW_FRAGMENT, count, 0);
				rewardArray[0] = "鬼爪碎片";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_claw_s;
				break;
			case 1018:
				//弩箭碎片
				GameManager.grantItem(ItemType.EBOW_FRAGMENT, count, 0);
				rewardArray[0] = "弩箭碎片";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_crossbow_fg_s;
				break;
			case 1019:
				//蛛网碎片
				GameManager.grantItem(ItemType.EWEB_FRAGMENT, count, 0);
				rewardArray[0] = "蛛网碎片";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_weapon_cobweb_fg_s;
				break;
			case 1020:
				//A级租车卡
				GameManager.grantItem(ItemType.E_A_RENT_CARD, count, 0);
				rewardArray[0] = "A级租车卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_rent_a_small;
				break;
			case 1021:
				//B级租车卡
				GameManager.grantItem(ItemType.E_B_RENT_CARD, count, 0);
				rewardArray[0] = "B级租车卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_rent_b_small;
				break;
			case 1022:
				//C级租车卡
				GameManager.grantItem(ItemType.E_C_RENT_CARD, count, 0);
				rewardArray[0] = "C级租车卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_rent_c_small;
				break;
			case 1023:
				//D级租车卡
				GameManager.grantItem(ItemType.E_D_RENT_CARD, count, 0);
				rewardArray[0] = "D级租车卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_rent_d_small;
				break;
			case 1024:
				//A级改装卡
				GameManager.grantItem(ItemType.E_A_MOD_CARD, count, 0);
				rewardArray[0] = "A级改装卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_moto_upgrade_a_small;
				break;
			case 1025:
				//B级改装卡
				GameManager.grantItem(ItemType.E_B_MOD_CARD, count, 0);
				rewardArray[0] = "B级改装卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_moto_upgrade_b_small;
				break;
			case 1026:
				//C级改装卡
				GameManager.grantItem(ItemType.E_C_MOD_CARD, count, 0);
				rewardArray[0] = "C级改装卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_moto_upgrade_c_small;
				break;
			case 1027:
				//D级改装卡
				GameManager.grantItem(ItemType.E_D_MOD_CARD, count, 0);
				rewardArray[0] = "D级改装卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_moto_upgrade_d_small;
				break;
			case 1028:
				//飞的升级卡
				GameManager.grantItem(ItemType.E_F_UPGRADE_CARD, count, 0);
				rewardArray[0] = "飞的升级卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_hero_upgrade_afei_s;
				break;
			case 1029:
				//王的升级卡
				GameManager.grantItem(ItemType.E_W_UPGRADE_CARD, count, 0);
				rewardArray[0] = "王的升级卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_hero_upgrade_wang_s;
				break;
			case 1030:
				//维罗的升级卡
				GameManager.grantItem(ItemType.E_V_UPGRADE_CARD, count, 0);
				rewardArray[0] = "维罗升级卡";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.game_card_hero_upgrade_welo_s;
				break;
			// Ids 1050 to 1056 call buyTrack with 1 to 7 in that order. count is never passed to
			// buyTrack and only appears in the returned row, so a count of 3 still makes a single
			// call.
			case 1050:
			{
				PlayerInit.getInstance().buyTrack(context, 1);
				rewardArray[0] = "宝马";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.item_baoma_d;
				break;
			}
			case 1051:
			{
				PlayerInit.getInstance().buyTrack(context, 2);
				rewardArray[0] = "灵魂战车";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.item_linghun_c;
				break;
			}
			case 1052:
			{
				PlayerInit.getInstance().buyTrack(context, 3);
				rewardArray[0] = "巡航路霸";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.item_xunhang_c;
				break;
			}
			case 1053:
			{
				PlayerInit.getInstance().buyTrack(context, 4);
				rewardArray[0] = "闪电极光";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.item_shandian_b;
				break;
			}
			case 1054:
			{
				PlayerInit.getInstance().buyTrack(context, 5);
				rewardArray[0] = "炫光飞轮";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.item_xiaguangfeilui_b;
				break;
			}
			case 1055:
			{
				PlayerInit.getInstance().buyTrack(context, 6);
				rewardArray[0] = "芬里尔狼";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.item_feierlang_b;
				break;
			}
			case 1056:
			{
				PlayerInit.getInstance().buyTrack(context, 7);
				rewardArray[0] = "黑夜骑士";
				rewardArray[1] = count;
				rewardArray[2] = R.drawable.item_heiyeqishi_a;
				break;
			}
			
			// An unknown id grants nothing and returns a placeholder row with -1 in slot 1. It
			// still falls through to the save below, because the save runs after the switch for
			// every id.
			default:
				rewardArray[0] = "不存在";
				rewardArray[1] = -1;
				rewardArray[2] = R.drawable.item_gold_texture_small;
				break;
				
		}
		
		//刷新
		BossRegistry.writePlayerData(context);
		
		// Each slot has been set in every case before this point, so callers never receive a null
		// label or icon.
		return rewardArray;
	}
}
