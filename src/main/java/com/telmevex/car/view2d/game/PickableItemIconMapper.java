/*
 * Maps each pickable item type to a drawable resource id. Types that have a case but no assignment
 * fall back to a default icon, and types without any case fail at runtime.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

/**
 * 根据可拾取道具的类型转换为对应的贴图
 * 
 */
public class PickableItemIconMapper {

    public int getIconResource(final PICKABLE_ITEM_TYPE type) {
        // This is the default for Thunder, Accelerator, Magnet, OverTime and DoubleReward. Those
        // cases break without reassigning, so they all return this thunder drawable.
        int imageResId = R.drawable.game_item_thunder_s;
        // A null type throws NullPointerException here, because a switch on an enum dereferences
        // it.
        switch (type) {
            case Gold:
                imageResId = R.drawable.finish_item_gold;
                break;
            case Thunder:
                break;
            case Accelerator:
                break;
            case Micro_Air_Vehicle:
                imageResId = R.drawable.game_item_mav_s;
                break;
            case Magnet:
                break;
            case RentCard_A:
                imageResId = R.drawable.game_card_rent_a_small;
                break;
            case ItemKeepCard:
                imageResId = R.drawable.game_card_item_keep_s;
                break;
            case Armor:
                imageResId = R.drawable.game_item_armor_s;
                break;
            case Defense:
                imageResId = R.drawable.game_item_defense_s;
                break;
            case Nitrogen_Intensity:
                imageResId = R.drawable.game_item_nitrogen_intensify_s;
                break;
            case Gear:
                imageResId = R.drawable.game_item_gear_s;
                break;
            case OverTime:
                break;
            case TicketToGoldenRace:
                imageResId = R.drawable.game_item_gold_tickct_s;
                break;
            // ClawFragment and BowFragment both map to the same crossbow fragment drawable.
            case ClawFragment:
                imageResId = R.drawable.game_weapon_crossbow_fg_s;
                break;
            case CarUpgrade_A:
                imageResId = R.drawable.game_card_moto_upgrade_a_small;
                break;
            case RentCard_B:
                imageResId = R.drawable.game_card_rent_b_small;
                break;
            case CarUpgrade_B:
                imageResId = R.drawable.game_card_moto_upgrade_b_small;
                break;
            case CarUpgrade_C:
                imageResId = R.drawable.game_card_moto_upgrade_c_small;
                break;
            case CarUpgrade_D:
                imageResId = R.drawable.game_card_moto_upgrade_d_small;
                break;
            case RentCard_C:
                imageResId = R.drawable.game_card_rent_c_small;
                break;
            case RentCard_D:
                imageResId = R.drawable.game_card_rent_d_small;
                break;
            case WebLauncherFragment:
                imageResId = R.drawable.game_weapon_cobweb_fg_s;
                break;
            case Fey_Upgrade:
                imageResId = R.drawable.game_card_hero_upgrade_afei_s;
                break;
            case Wong_Upgrade:
                imageResId = R.drawable.game_card_hero_upgrade_wang_s;
                break;
            case Vero_Upgrade:
                imageResId = R.drawable.game_card_hero_upgrade_welo_s;
                break;
            case DoubleReward:
                break;
            case BowFragment:
                imageResId = R.drawable.game_weapon_crossbow_fg_s;
                break;
            default:
            	// Any enum constant without a case throws here instead of getting the default
            	// icon, so each new item type needs a case above.
            	throw new RuntimeException("错误的道具类型："+type);
        }
        return imageResId;
    }
}
