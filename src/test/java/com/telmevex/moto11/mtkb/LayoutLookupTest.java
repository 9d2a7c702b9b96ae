/*
 * Inflates each layout listed in LAYOUTS and checks each lookup written for it, so a renamed id, a
 * changed view class or a lost tag fails this test. The single test walks LAYOUTS and passes each
 * row to assertLookups. That method inflates the layout, placed inside main's ui_layout when
 * flagged, splits the lookup string on spaces and expands each entry's range. It then checks every
 * resulting lookup with assertLookup. assertLookup strips "=tag" and ":Class", resolves each
 * "/"-separated id name within the view found before it, then checks the view's class and tag. The
 * fragments HUD, POLICE and MAP_LEVEL are shared by several rows through string concatenation.
 */
package com.telmevex.moto11.mtkb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmevex.gui.customview.HorizontalScrollView2;
import com.telmevex.gui.customview.ImageButton2;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.LinearLayout2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.gui.customview.TextView2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each layout holds every view its callers look up, as the class they cast it to, with the tag
 * their click routing switches on. A lookup is "id", "parentId/id" where the caller looks it up
 * inside that parent, then ":Class" (View when absent) and "=tag" ('~' stands for a space);
 * "{a-b}" in a lookup stands for each number from a to b.
 * The menu pages are checked inside the menu host layout, as the pages reach views through the
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutLookupTest {

    /**
     * Maps a simple class name, as written after ":" in a lookup, to the class itself. Only names
     * added by the static block below can be used, so a new ":Class" in a lookup needs its class
     * added to that list.
     */
    private static final Map<String, Class<?>> CLASSES = new HashMap<String, Class<?>>();
    static {
        // The custom views from com.telmevex.gui.customview sit beside the platform widgets, so a
        // lookup can name whichever kind its caller casts to. ImageView and ImageView2, for
        // example, are separate keys.
        for (Class<?> c : new Class<?>[] {View.class, Button.class, EditText.class, FrameLayout.class,
                HorizontalScrollView.class, ImageView.class, LinearLayout.class, RadioButton.class,
                RadioGroup.class, RelativeLayout.class, Spinner.class, TextView.class,
                HorizontalScrollView2.class, ImageButton2.class, ImageView2.class, LinearLayout2.class,
                RelativeButton.class, RelativeLayout2.class, TextView2.class}) {
            // getSimpleName drops the package, matching the bare names in lookups such as
            // ":TextView2". All listed simple names differ, so no entry overwrites another.
            CLASSES.put(c.getSimpleName(), c);
        }
    }

    /**
     * Captures the two bounds of a "{a-b}" range as groups 1 and 2. Only digits match, so
     * "star_{1-3}:ImageView" gives "1" and "3", while braces around anything else stay literal
     * text in the id.
     */
    private static final Pattern RANGE = Pattern.compile("\\{(\\d+)-(\\d+)\\}");

    /** the race HUD that each race layout holds */
    private static final String HUD =
            "display_area:LinearLayout2 mission:LinearLayout2 mission_desc_start:TextView " +
            "mission_target:TextView mission_desc_end:TextView mission_result:TextView star_{1-3}:ImageView " +
            "destination:RelativeLayout2 game_speed:LinearLayout playerSpeed:RelativeLayout " +
            "game_time:RelativeLayout game_time_secHundred:ImageView game_time_secTen:ImageView " +
            "game_time_secOne:ImageView game_time_flash_block:ImageView2 game_round:RelativeLayout " +
            "game_current_round:ImageView game_total_rounds:ImageView game_rank:RelativeLayout " +
            "rank_cur:ImageView2 rank_total:ImageView2 countdown_img:ImageView eliminated_img:ImageView " +
            "control_left control_right pickup_item:RelativeLayout2 pickup_item_light:ImageView " +
            "player_skill:RelativeLayout2 player_skill_img:ImageView2 player_skill_light_1:ImageView2 " +
            "player_skill_light_2:ImageView2 player_skill_cooldown:ImageView2 " +
            "left_bottom_layout:LinearLayout2 item_left:RelativeLayout item_left_img:ImageView " +
            "item_left_cooldown:ImageView item_left_count:TextView item_left_cost_bg:RelativeLayout " +
            "item_left_cost_gold:TextView right_bottom_layout:LinearLayout2 item_center:RelativeLayout " +
            "item_center_img:ImageView item_center_cooldown:ImageView item_center_count:TextView " +
            "item_center_cost_bg:RelativeLayout item_center_cost_gold:TextView item_right:RelativeLayout " +
            "item_right_img:ImageView item_right_cooldown:ImageView item_right_count:TextView " +
            "item_right_cost_bg:RelativeLayout item_right_cost_gold:TextView game_pause " +
            "SkillLayout:RelativeLayout SkillNameLayout:RelativeLayout skill_name:ImageView " +
            "SkillLightLayout:RelativeLayout SkillLightLayout/skill_light:ImageView " +
            "SkillLightLayout1:RelativeLayout SkillLightLayout1/skill_light:ImageView " +
            "SkillLightLayout2:RelativeLayout SkillLightLayout2/skill_light:ImageView " +
            "PickItemLayout:RelativeLayout pickItemImage:ImageView pickItemText:TextView " +
            "game_target:RelativeLayout game_target_img:ImageView player_hp_bg:ImageView2 " +
            "player_hp_bg_layerout:RelativeLayout game_task:RelativeLayout game_task_text:TextView " +
            "series_hit:RelativeLayout series_hit_num:LinearLayout energy_point_cache_full " +
            "energy_point_cache_empty energy_btn center_item_light_1 center_item_light_2 energy_point_{1-5} " +
            "break_screan_1 break_screan_2 boss_fight_guid_skill_bg boss_fight_guid_skill_fream " +
            "boss_fight_guid_bullte_bg boss_fight_guid_bullte_fream passive_equip_anim:RelativeLayout first " +
            "passive_equip_anim_armor passive_equip_anim_nitrogen passive_equip_anim_gear " +
            "num_cache:LinearLayout combo_{0-9} num_red_big_{0-9} num_big_{0-9} white_{0-9} ";

    /** the police chase views of the normal and the tutorial race */
    private static final String POLICE =
            "suppressingLayer:LinearLayout suppressingBg:ImageView suppressingCursor:ImageView " +
            "arrest_text_img:ImageView escape_text_img:ImageView police_breakground_left:ImageView2 " +
            "police_breakground_right:ImageView2 police_show_text_my:ImageView2 " +
            "police_escepe_sucess_title:ImageView2 police_escepe_sucess_light_left:ImageView2 " +
            "police_escepe_sucess_light_right:ImageView2 ";

    /** a level of the map select's scroll */
    private static final String MAP_LEVEL =
            "level_bg level:RelativeButton level_selected level_selected_ruler level_double level_index_h " +
            "level_index_l level_new level_new_light level_lock level_star_{0-2}:ImageView path_to_0 " +
            "path_to_1";

    /** each layout, whether it is checked inside the menu host, and its lookups */
    private static final Object[][] LAYOUTS = {
        { R.layout.main, false,
            "woo3d_main:FrameLayout ui_layout:FrameLayout money:LinearLayout star:LinearLayout " +
            "next:RelativeButton=next button_text:ImageView2 cost_img:ImageView2 cost_text:TextView2 " +
            "selectMaptop:RelativeLayout selectMaptop/next:RelativeButton=next " +
            "tutorial_layout:RelativeLayout2 select_car_tutorial_1 select_car_tutorial_2 " +
            "select_car_tutorial_18 select_car_tutorial_20 select_car_tutorial_25 " +
            "select_car_tutoial_character select_car_tutorial_duobao:RelativeButton=duobao " +
            "select_car_tutorial_duobao_anim select_car_tutorial_right:RelativeLayout " +
            "select_car_tutorial_right_1:ImageView select_car_tutorial_right_2:ImageView " +
            "tutorial_next_button:RelativeButton=next tutorial_map_center select_map_tutorial_2 " +
            "select_map_tutorial_3 tutorial_next:RelativeButton=next select_charater_tutorial_1 " +
            "select_charater_tutorial_2 select_charater_tutorial_back tutorial_cost_text:TextView " +
            "duobao_tutorial_1 page_bottom_tutorial_layout:RelativeLayout2 " +
            "page_bottom_back:RelativeButton=back page_bottom_tutorial_back bg_3d_loading" },
        { R.layout.main_activity, true,
            "begin_btn:RelativeButton=selectCar main_press_square:RelativeLayout shine{2-4}:ImageView " +
            "shine{6-8}:ImageView mainpage_set:RelativeLayout mainpage_set_spread_light:ImageView " +
            "mainpage_set_spread:ImageView mainpage_set_set_bg:RelativeButton=option_set " +
            "mainpage_set_set:ImageView mainpage_set_about_bg:RelativeButton=option_about " +
            "mainpage_set_about:ImageView mainpage_set_help_bg:RelativeButton=option_help " +
            "mainpage_set_help:ImageView mainpage_set_exchange:ImageView " +
            "mainpage_set_set_content:RelativeLayout set_set_voice_control:ImageView=voice " +
            "set_set_control:ImageView=control set_set_vibration_control:ImageView=vibration " +
            "mainpage_set_about_content:RelativeLayout mainpage_set_help_content:RelativeLayout " +
            "debug_menu:LinearLayout debug_add_money:Button debug_unlock_maps:Button " +
            "debug_unlock_items:Button" },
        { R.layout.select_car, true,
            "car_attribute_layout_occupying:RelativeLayout2 car_attribute_layout:RelativeLayout " +
            "select_car_bar{1-3}_bg:RelativeLayout " +
            "select_car_bar{1-3}_bg/select_car_attri_length_center_alpha:ImageView2 " +
            "select_car_bar{1-3}:RelativeLayout " +
            "select_car_bar{1-3}/select_car_attri_length_center:ImageView2 " +
            "select_car_attri{1-3}_light:RelativeLayout " +
            "select_car_attri{1-3}_light/attri_light_left:ImageView2 enhance_max_speed_light:ImageView " +
            "enhance_acc_light:ImageView enhance_control_light:ImageView tip_enhance_max_speed:TextView " +
            "tip_enhance_acc:TextView tip_enhance_control:TextView special_attribute:RelativeLayout " +
            "select_car_attribute_bg_1 select_car_attribute_icon_1:ImageView " +
            "select_car_attribute_desc_1:TextView select_car_attribute_star_1_1:ImageView " +
            "select_car_attribute_star_1_2:ImageView select_car_attribute_bg_2 " +
            "select_car_attribute_icon_2:ImageView select_car_attribute_desc_2:TextView " +
            "select_car_attribute_star_2_1:ImageView select_car_attribute_star_2_2:ImageView " +
            "car_level_layout:RelativeLayout car_level_text:TextView car_name_level:ImageView " +
            "car_name_level_light select_car_idx_{1-8} select_car_left:RelativeButton=clickLeft " +
            "select_car_left_1:ImageView select_car_left_2:ImageView " +
            "select_car_right:RelativeButton=clickRight select_car_right_1:ImageView " +
            "select_car_right_2:ImageView select_car_lock:RelativeLayout unlock_car_map unlock_car_map_img " +
            "unlock_car_star unlock_car_star_amount:TextView car_streng_bg:RelativeLayout " +
            "select_car_streng:RelativeButton=streng car_streng_gold_layout:RelativeLayout " +
            "car_streng_price:TextView select_car_streng_free select_car_streng_free_func:ImageView " +
            "card_amount_layout:RelativeLayout card_type:ImageView car_card_amount:TextView " +
            "select_car_strenged:RelativeButton=streng select_car_rented " +
            "select_character_entry:RelativeButton=selectCharacter duobao:RelativeButton=duobao duobao_anim " +
            "random_enemies_button:RelativeButton=randomEnemies gift_entry_light tutorial_car_attribute_bg " +
            "tutorial_car_attribute_1 select_car_tutorial_19" },
        { R.layout.select_map, true,
            "characterLayout:RelativeLayout LinearLayout201:RelativeButton=selectCharacter " +
            "img_character{1-3} LinearLayout205:RelativeButton=selectCharacter " +
            "LinearLayout203:RelativeButton=selectCharacter map_center_scrollview:HorizontalScrollView2 " +
            "map_center_container:LinearLayout show_text_of_view select_map_left:RelativeButton=clickLeft " +
            "select_map_left_1:ImageView select_map_right:RelativeButton=clickRight " +
            "select_map_right_1:ImageView bottomFillLayout:RelativeLayout target_img:ImageView2 " +
            "map_model_name_img:ImageView map_info:RelativeLayout " +
            "raceInfo_star_{1-3}_linearLayout:LinearLayout TextView203:TextView2 TextView209:TextView2 " +
            "TextView204:TextView2 extraAwardInfo:RelativeLayout LinearLayout220_imageview{1-6}:ImageView2 " +
            "show_first_star_of_gold:RelativeLayout first_three_star_gold:TextView2" },
        { R.layout.select_character, true,
            "character_panel:RelativeLayout character_name character_level:TextView character_level_16 " +
            "character_attribute_{1-3}:RelativeLayout " +
            "character_attribute_{1-3}/select_car_attri_length_center:ImageView2 " +
            "character_attribute_{1-3}_text:TextView character_attri{1-3}_light:RelativeLayout " +
            "character_attri{1-3}_light/attri_light_left:ImageView2 character_attri_{1-3}_light:ImageView " +
            "enhance_attri_{1-3}:TextView character_skill_{1-3}:RelativeButton=showSkillDesc{1-3} " +
            "skill_{1-3}_grade_require:TextView character_skill_desc_layout{1-3}:RelativeLayout " +
            "character_skill_desc_text:TextView character_lock:RelativeLayout character_lock_info:TextView " +
            "character_max_level_tip:TextView upgrade_max_level:RelativeButton=toMaxLevel " +
            "upgrade_max_level_price character_left_layout:RelativeButton=clickLeft " +
            "character_left:ImageView character_right_layout:RelativeButton=clickRight " +
            "character_right:ImageView" },
        { R.layout.task_tool_selection, true,
            "relativeLayout1:RelativeLayout item_detail_page:RelativeLayout " +
            "layout_item_1:RelativeButton=item~0 bg{1-3} item_icon item_number_box item_number:TextView " +
            "item_name:TextView item_des:TextView button_layout:RelativeButton=button~0 price_text:TextView " +
            "layout_item_2:RelativeButton=item~1 item_icon_2 item_number_box_2 item_number_2:TextView " +
            "item_name_2:TextView item_desc_2:TextView button_layout_2:RelativeButton=button~1 " +
            "price_text_2:TextView layout_item_3:RelativeButton=item~2 item_icon_3 item_number_box_3 " +
            "item_number_3:TextView item_name_3:TextView item_desc_3:TextView " +
            "button_layout_3:RelativeButton=button~2 price_text_3:TextView " +
            "item_character_entry:RelativeButton=selectCharacter tutorial_layout_bg tutorial_buy_item " +
            "tutorial_next_bg:RelativeLayout select_item_tutorial_9" },
        { R.layout.store_buy_gold, true,
            "money_layout:RelativeLayout store_item_{1-6}_shining_1 store_item_{1-6}_shining_2 " +
            "store_item_{1-3}_3times store_item_{4-6}_icon:RelativeButton=store_item_{4-6} " +
            "store_item_buy_{4-6}:RelativeButton=store_item_buy_{4-6} store_item_hot:ImageView " +
            "store_item_discount:ImageView" },
        { R.layout.luck, true,
            "luck_scrollview:HorizontalScrollView luck_item_container:LinearLayout2 " +
            "select_luck_left:RelativeButton=clickLeft luck_arrow_left:ImageView " +
            "select_luck_right:RelativeButton=clickRight luck_arrow_right:ImageView" },
        { R.layout.duobao, true,
            "start:RelativeButton=start runstate:ImageView time:TextView2 gold:RelativeLayout " +
            "duobao_gold:TextView2 img{1-10}:ImageView2 prizeNum{1-10}:TextView2" },
        { R.layout.luck_item_view, false,
            "luck_item_title:ImageView2 luck_item_content:ImageView2 luck_item_button:RelativeButton " +
            "luck_item_button_price:ImageView2 luck_item_discount_info luck_item_hot_info tip_gold " +
            "tip_text:TextView tip_week1 tip_week_2 luck_item_hasBuy" },
        { R.layout.select_map_item_0, false, MAP_LEVEL },
        { R.layout.select_map_item_1, false, MAP_LEVEL },
        { R.layout.select_map_item_gold_0, false, MAP_LEVEL },
        { R.layout.select_map_item_gold_1, false, MAP_LEVEL },
        { R.layout.select_map_item_boss_0, false, "level_boss " + MAP_LEVEL },
        { R.layout.select_map_item_boss_1, false, "level_boss " + MAP_LEVEL },
        { R.layout.dialog_exit_game, false,
            "exit_game_sure_btn:RelativeButton exit_game_no_btn:RelativeButton" },
        { R.layout.dialog_double_reward_map, false,
            "dailog_map_id_text:TextView2 image_person:ImageView2 dialog_message_button:RelativeButton" },
        { R.layout.dialog_guide, false,
            "content:TextView2 dialog_guid_duobao:RelativeLayout dialog_guid_rent_car:RelativeLayout " +
            "guide_dialog_upgrade:RelativeLayout text1:TextView2 dialog_card_0{1-4}:ImageView2 " +
            "text2:TextView2 ok:RelativeButton cancel:RelativeButton" },
        { R.layout.dialog_hint, false,
            "hint_light:ImageView dialog_hint_avatar:ImageView dialog_hint_desc:TextView " +
            "dialog_hint_dismiss:RelativeButton" },
        { R.layout.dialog_exchange, false,
            "exchange_item_{1-6}:RelativeLayout2 exchange_item_{1-6}/exchange_item_name:TextView2 " +
            "exchange_item_{1-6}/exchange_item_count:TextView2 " +
            "exchange_item_{1-6}/exchange_item_img:ImageView2 exchange_dialog_center_left_arrow:ImageView2 " +
            "exchange_dialog_center_right_arrow:ImageView2 exchange_dialog_ok:RelativeButton" },
        { R.layout.dialog_gift_package, false,
            "gift_package_star{1-6}:ImageView2 gift_button_0{1-3}:RelativeButton " +
            "gift_package_buy_button{1-3}:RelativeButton " +
            "gift_package_buy_button{1-3}/gift_package_buy_arrow1:ImageView2 " +
            "gift_package_buy_button{1-3}/gift_package_buy_arrow2:ImageView2 " +
            "gift_package_buy_button{1-3}/gift_package_buy_arrow3:ImageView2 gift_package_close" },
        { R.layout.gift_dialog, false,
            "gift_dialog_top_type:ImageView2 gift_dialog_top_close:ImageView2 " +
            "gift_dialog_center_item_container:RelativeLayout2 item1:RelativeLayout " +
            "item1/item_img:ImageView2 item1/item_text_1:TextView2 item1/item_text_2:TextView2 " +
            "item1/item_text_count:TextView2 item1/item_text_2_count:TextView2 " +
            "item1/item_probality:ImageView2 item2:RelativeLayout item2/gift_dialog_item_1:RelativeLayout " +
            "gift_dialog_item_1/item_img:ImageView2 gift_dialog_item_1/item_text_1:TextView2 " +
            "gift_dialog_item_1/item_text_2:TextView2 gift_dialog_item_1/item_text_count:TextView2 " +
            "gift_dialog_item_1/item_text_2_count:TextView2 gift_dialog_item_1/item_probality:ImageView2 " +
            "item2/gift_dialog_item_2:RelativeLayout gift_dialog_item_2/item_img:ImageView2 " +
            "gift_dialog_item_2/item_text_1:TextView2 gift_dialog_item_2/item_text_2:TextView2 " +
            "gift_dialog_item_2/item_text_count:TextView2 gift_dialog_item_2/item_text_2_count:TextView2 " +
            "gift_dialog_item_2/item_probality:ImageView2 item4:RelativeLayout " +
            "item4/gift_dialog_item_1:RelativeLayout item4/gift_dialog_item_2:RelativeLayout " +
            "gift_dialog_center_item_price:RelativeButton gift_dialog_center_item_price_value:ImageView2 " +
            "gift_discount" },
        { R.layout.gift_car_dialog, false,
            "gift_dialog_title:ImageView2 gift_dialog_close:ImageView2 gift_dialog_car:ImageView2 " +
            "gift_gold_num:TextView2 gift_dialog_buy_button:RelativeButton gift_dialog_price:ImageView2 " +
            "star_shining_{11-16}:ImageView" },
        { R.layout.dialog_newplayer, false, "buy:RelativeButton cancel:RelativeButton" },
        { R.layout.mydialogpay, false,
            "dialog_text:TextView2 first_pay:TextView ok_btn:RelativeButton button_close:ImageButton2" },
        { R.layout.vip, false,
            "vip_level_title_num vip_level_num vip_level_progress_front_center:ImageView2 " +
            "vip_pay_detail:TextView2 vip_dialog_center_remind:TextView2 des_{0-4}:TextView2 " +
            "left:RelativeButton left_arrow:ImageView right:RelativeButton right_arrow:ImageView " +
            "vip_pay_btn:RelativeButton hide_vip:RelativeButton" },
        { R.layout.dialog_random_enemies, false,
            "random_time:TextView random_item_0{1-3} random_light_in_0{1-3} random_light_out_0{1-3} " +
            "random_refesh_button:RelativeButton random_refesh_gold:TextView " +
            "random_changle_button:RelativeButton random_button_close:RelativeButton" },
        { R.layout.match_activity, false,
            "view_3d:RelativeLayout view_2d:RelativeLayout game_start:FrameLayout " +
            "top_border_image:ImageView bottom_border_image:ImageView" },
        { R.layout.game_view_2d_normal, false, HUD + POLICE },
        { R.layout.game_view_2d_gold, false, HUD +
            "bigcar_hp:ImageView" },
        { R.layout.game_view_2d_boss, false, HUD +
            "ko_layout:RelativeLayout KO vs_layout:RelativeLayout vs_blue_lay:RelativeLayout " +
            "vs_blue_lay/head:ImageView vs_blue_lay/name:ImageView vs_red_lay:RelativeLayout " +
            "vs_red_lay/head:ImageView vs_red_lay/name:ImageView vs_title vs_light playerhpback:ImageView " +
            "playerhpfront:ImageView playerhead playername bosshpback:ImageView bosshpfront:ImageView " +
            "boss_shield_hp:ImageView bosshead bossname game_got_hit_view_missle_mine1" },
        { R.layout.game_view_2d_tutorial, false, HUD + POLICE +
            "guide_root:RelativeLayout2 guide_mission_anim:ImageView2 guide_dest:RelativeLayout2 " +
            "guide_mission:LinearLayout2 guide_item_layout:LinearLayout2 guide_item_left:RelativeLayout2 " +
            "guide_item_left_anim:ImageView2 guide_item_center:RelativeLayout2 " +
            "guide_item_center_anim:ImageView2 guide_item_right:RelativeLayout2 " +
            "guide_item_right_anim:ImageView2 guide_left:RelativeLayout2 guide_right:RelativeLayout2 " +
            "guide_control_anim:ImageView2 guide_dialog_layout:RelativeLayout2 guide_dialog_text:TextView2 " +
            "guide_player_skill:RelativeLayout2 guide_player_skill_img:ImageView2 " +
            "guide_player_skill_light_1:ImageView2 guide_player_skill_light_2:ImageView2 " +
            "guide_button_restart:RelativeButton guide_button_quit:RelativeButton " +
            "guide_pause:RelativeLayout2 guide_pause_anim:ImageView2 guide_message_layout:RelativeLayout2 " +
            "guide_message_text:TextView2" },
        { R.layout.finish_normal, false,
            "finish_win_breakground_light finish_win_title finish_star_0{1-3} finish_star_fire_01 " +
            "finish_star_fire_03 finish_score finish_get_item_title finish_item_icon_0{1-3}:RelativeLayout " +
            "finish_item_icon_0{1-3}/finish_item_breakground_light:ImageView " +
            "finish_item_icon_0{1-3}/finish_item_texture:ImageView finish_gold_num:TextView2 " +
            "extra_gold:ImageView finish_reward_text finish_upgrade finish_upgrade_button reward_chance " +
            "reward_chance_num change_reward_score change_reward_gold_num:TextView2 change_reward_gold_icon " +
            "reward_become_vip reward_item_fream_0{1-5}:RelativeLayout2={1-5} " +
            "reward_item_fream_0{1-5}/itemlayout:RelativeLayout itemlayout/reward_item:ImageView " +
            "itemlayout/reward_num:TextView2 reward_item_fream_0{1-5}/reward_item_high_door:ImageView " +
            "reward_item_fream_0{1-5}/reward_item_low_door:ImageView " +
            "reward_item_fream_0{1-5}/finish_reward_light_brakgroud:ImageView " +
            "finish_reward_fream_light:RelativeLayout finish_reward_fream_light_0{1-5} reward_all_take " +
            "reward_wx_share finish_sure_button" },
        { R.layout.finish_normal_lost, false,
            "equip_desce_fream_01_bg text_tip_layout:RelativeLayout textTip:TextView textTipByWho:TextView " +
            "finish_upgrade_button enhance_button buy_car_button sure_button" },
        { R.layout.dialog_add_time, false,
            "first_pay:TextView add_time_sure_btn:RelativeButton add_time_canle_btn:RelativeButton" },
        { R.layout.player_reset_of_boss, false,
            "reset_player_text:TextView reset_player_sure_btn:RelativeButton " +
            "reset_player_canle_btn:RelativeButton" },
        { R.layout.dialog_game_pause, false,
            "dialog_center_text dialog_game_continue dialog_game_again dialog_game_exit " +
            "game_pause_gravity:ImageButton2 game_pause_touch:ImageButton2" },
        { R.layout.dialog_game_pause_guide, false,
            "dialog_game_pause_guide:RelativeLayout game_guide_dialog_center_text " +
            "game_guide_dialog_game_continue game_guide_game_pause_gravity game_guide_game_pause_touch " +
            "game_pause_gravity:ImageButton2 game_pause_touch:ImageButton2 game_guide_continue_guide " +
            "game_guide_control_guide" },
        { R.layout.dialog_testing_drive, false,
            "car_name car_image tip select_car_bar{1-3}:RelativeLayout " +
            "select_car_bar{1-3}/select_car_attri_length_center:ImageView2 ok_btn:RelativeButton " +
            "button_close:ImageButton2" },
        { R.layout.dialog_wx_icon, false,
            "dialog_share_wx:ImageView dialog_share_friend:ImageView2 dialog_wx_close" },
        { R.layout.dialog_wx_share, false, "wx_share_text:EditText" },
        { R.layout.secret, false,
            "radioGroup:RadioGroup radioAssert:RadioButton radioSD:RadioButton supportFile:TextView" },
        { R.layout.menucamera, false,
            "spinner1:Spinner spinner2:Spinner edt_x:EditText edt_y:EditText edt_z:EditText " +
            "radio:RadioGroup radioYes:RadioButton radioNo:RadioButton save:Button" },
        { R.layout.debug_window_mem, false, "mem_{1-9}:TextView" },
        { R.layout.debug_window_performance, false, "performance_{1-6}:TextView" },
    };


    /**
     * A bare Activity set up by Robolectric supplies the layout inflater, the app's resources and
     * the package name used to resolve ids. Layouts are inflated without a parent, so nothing is
     * shown, and each assertLookups call works on fresh views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Stops at the first lookup that is missing, of the wrong class or wrongly tagged. The message
     * begins with the layout's resource name and the lookup, and layouts later in the table are
     * not checked in that run.
     */
    @Test
    public void eachLayoutHoldsTheViewsItsCallersLookUp() {
        for (Object[] layout : LAYOUTS) {
            // Each row is {layout resource id, whether to check inside the menu host, lookup
            // string}. The casts unbox the Integer and Boolean stored in the Object array.
            assertLookups((Integer) layout[0], (Boolean) layout[1], (String) layout[2]);
        }
    }

    private void assertLookups(int layout, boolean inMenuHost, String lookups) {
        // With a null root, inflate returns the layout's own top view, unattached.
        View root = activity.getLayoutInflater().inflate(layout, null);
        // Menu pages are searched from main's top view with the page placed in ui_layout. A lookup
        // then passes whether the view sits in the page or in main itself, matching how the pages
        // reach views through the activity.
        if (inMenuHost) {
            // Each page gets a newly inflated host, so views left by one page cannot satisfy
            // another page's lookups.
            View host = activity.getLayoutInflater().inflate(R.layout.main, null);
            ((ViewGroup) host.findViewById(R.id.ui_layout)).addView(root);
            // From here on the search starts at the host, which now contains the page.
            root = host;
        }
        // The entry name, such as "select_map", tells which layout a failure message refers to.
        String layoutName = activity.getResources().getResourceEntryName(layout);
        // trim, plus splitting on one or more spaces, absorbs the trailing space that HUD and
        // POLICE end with and the last entry's trailing space, so no empty lookup reaches
        // assertLookup.
        for (String entry : lookups.trim().split(" +")) {
            Matcher range = RANGE.matcher(entry);
            // find locates the first range only, and that range sets the bounds. An entry without
            // a range keeps first and last at 0, so the loop below runs once on the entry as
            // written.
            boolean ranged = range.find();
            int first = ranged ? Integer.parseInt(range.group(1)) : 0;
            int last = ranged ? Integer.parseInt(range.group(2)) : 0;
            // Bounds are inclusive: "{0-9}" gives ten lookups and "{11-16}" six. If the first
            // bound exceeds the second, the entry gives no lookups.
            for (int i = first; i <= last; i++) {
                // replaceAll puts the same number into every range in the entry, not only the
                // first. So "store_item_{4-6}_icon:RelativeButton=store_item_{4-6}" becomes
                // "store_item_4_icon:RelativeButton=store_item_4", and
                // "character_skill_{1-3}:RelativeButton=showSkillDesc{1-3}" pairs skill 2 with tag
                // showSkillDesc2.
                assertLookup(root, layoutName, range.replaceAll(String.valueOf(i)));
            }
        }
    }

    /**
     * Parses from the end: "=tag" is split off first, then ":Class", which leaves the "/" path of
     * id names.
     */
    private void assertLookup(View root, String layoutName, String lookup) {
        String tag = null;
        if (lookup.contains("=")) {
            // The tag is everything after the first "=", with "~" turned back into a space. A tag
            // holding a space therefore survives the split on spaces:
            // "layout_item_1:RelativeButton=item~0" expects the tag "item 0".
            tag = lookup.substring(lookup.indexOf('=') + 1).replace('~', ' ');
            lookup = lookup.substring(0, lookup.indexOf('='));
        }
        // Without ":" the view need only be some View, so any found view passes the class check.
        Class<?> type = View.class;
        if (lookup.contains(":")) {
            // The tag has already been removed, so "next:RelativeButton=next" yields
            // "RelativeButton" here and "next" as the path.
            type = CLASSES.get(lookup.substring(lookup.indexOf(':') + 1));
            lookup = lookup.substring(0, lookup.indexOf(':'));
        }
        // Each path segment is searched inside the view found for the one before it, starting at
        // the root. "SkillLightLayout1/skill_light" therefore finds the skill_light under
        // SkillLightLayout1, not the first skill_light in the layout.
        View view = root;
        for (String name : lookup.split("/")) {
            // Ids are resolved by name at run time. getIdentifier returns 0 for a name the app
            // lacks, so lookups can stay plain strings instead of R.id constants.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            view = view.findViewById(id);
            // The message names the whole lookup rather than the failing segment, e.g.
            // "finish_normal: itemlayout/reward_num".
            assertNotNull(layoutName + ": " + lookup, view);
        }
        // isInstance also accepts subclasses of the named class. The message gives the class
        // actually found, so a wrong cast shows both sides.
        assertTrue(layoutName + ": " + lookup + " is " + view.getClass().getName(), type.isInstance(view));
        // Only lookups with "=" have their tag checked. The view's tag must equal the expected
        // String under equals, so a missing tag (null) fails.
        if (tag != null) {
            assertEquals(layoutName + ": " + lookup, tag, view.getTag());
        }
    }
}
