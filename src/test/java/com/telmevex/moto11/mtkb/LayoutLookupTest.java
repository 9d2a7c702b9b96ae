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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each layout holds every view its callers look up, as the class they cast it to, with the tag
 * their click routing switches on. A lookup is "id", "parentId/id" where the caller looks it up
 * inside that parent, then ":Class" (View when absent) and "=tag" ('~' stands for a space).
 * The menu pages are checked inside the menu host layout, as the pages reach views through the
 * activity. The loading layout (car.view2d.util.ProgressBarView) joins when car/ is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutLookupTest {

    private static final Map<String, Class<?>> CLASSES = new HashMap<String, Class<?>>();
    static {
        for (Class<?> c : new Class<?>[] {View.class, Button.class, EditText.class, FrameLayout.class,
                HorizontalScrollView.class, ImageView.class, LinearLayout.class, RadioButton.class,
                RadioGroup.class, RelativeLayout.class, Spinner.class, TextView.class,
                HorizontalScrollView2.class, ImageButton2.class, ImageView2.class, LinearLayout2.class,
                RelativeButton.class, RelativeLayout2.class, TextView2.class}) {
            CLASSES.put(c.getSimpleName(), c);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void assertLookups(int layout, boolean inMenuHost, String lookups) {
        View root = activity.getLayoutInflater().inflate(layout, null);
        if (inMenuHost) {
            View host = activity.getLayoutInflater().inflate(R.layout.main, null);
            ((ViewGroup) host.findViewById(R.id.ui_layout)).addView(root);
            root = host;
        }
        String layoutName = activity.getResources().getResourceEntryName(layout);
        for (String lookup : lookups.trim().split(" +")) {
            String tag = null;
            if (lookup.contains("=")) {
                tag = lookup.substring(lookup.indexOf('=') + 1).replace('~', ' ');
                lookup = lookup.substring(0, lookup.indexOf('='));
            }
            Class<?> type = View.class;
            if (lookup.contains(":")) {
                type = CLASSES.get(lookup.substring(lookup.indexOf(':') + 1));
                lookup = lookup.substring(0, lookup.indexOf(':'));
            }
            View view = root;
            for (String name : lookup.split("/")) {
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                view = view.findViewById(id);
                assertNotNull(layoutName + ": " + lookup, view);
            }
            assertTrue(layoutName + ": " + lookup + " is " + view.getClass().getName(), type.isInstance(view));
            if (tag != null) {
                assertEquals(layoutName + ": " + lookup, tag, view.getTag());
            }
        }
    }

    @Test
    public void menuPages() {
        assertLookups(R.layout.main, false,
                "woo3d_main:FrameLayout ui_layout:FrameLayout money:LinearLayout star:LinearLayout " +
                "next:RelativeButton=next button_text:ImageView2 cost_img:ImageView2 cost_text:TextView2 " +
                "tutorial_layout:RelativeLayout2 select_car_tutorial_1 select_car_tutorial_2 " +
                "select_car_tutorial_18 select_car_tutorial_20 select_car_tutorial_25 " +
                "select_car_tutoial_character select_car_tutorial_duobao:RelativeButton=duobao " +
                "select_car_tutorial_duobao_anim select_car_tutorial_right:RelativeLayout " +
                "select_car_tutorial_right_1:ImageView select_car_tutorial_right_2:ImageView " +
                "tutorial_next_button:RelativeButton=next tutorial_map_center select_map_tutorial_2 " +
                "select_map_tutorial_3 tutorial_next:RelativeButton=next select_charater_tutorial_1 " +
                "select_charater_tutorial_2 select_charater_tutorial_back tutorial_cost_text:TextView " +
                "duobao_tutorial_1 page_bottom_tutorial_layout:RelativeLayout2 " +
                "page_bottom_back:RelativeButton=back page_bottom_tutorial_back bg_3d_loading");
        assertLookups(R.layout.main_activity, true,
                "begin_btn:RelativeButton=selectCar main_press_square:RelativeLayout shine2:ImageView " +
                "shine3:ImageView shine4:ImageView shine6:ImageView shine7:ImageView shine8:ImageView " +
                "mainpage_set:RelativeLayout mainpage_set_spread_light:ImageView " +
                "mainpage_set_spread:ImageView mainpage_set_set_bg:RelativeButton=option_set " +
                "mainpage_set_set:ImageView mainpage_set_about_bg:RelativeButton=option_about " +
                "mainpage_set_about:ImageView mainpage_set_help_bg:RelativeButton=option_help " +
                "mainpage_set_help:ImageView mainpage_set_exchange:ImageView " +
                "mainpage_set_set_content:RelativeLayout set_set_voice_control:ImageView=voice " +
                "set_set_control:ImageView=control set_set_vibration_control:ImageView=vibration " +
                "mainpage_set_about_content:RelativeLayout mainpage_set_help_content:RelativeLayout " +
                "debug_menu:LinearLayout debug_add_money:Button debug_unlock_maps:Button " +
                "debug_unlock_items:Button");
        assertLookups(R.layout.select_car, true,
                "car_attribute_layout_occupying:RelativeLayout2 car_attribute_layout:RelativeLayout " +
                "select_car_bar1_bg:RelativeLayout " +
                "select_car_bar1_bg/select_car_attri_length_center_alpha:ImageView2 " +
                "select_car_bar2_bg:RelativeLayout " +
                "select_car_bar2_bg/select_car_attri_length_center_alpha:ImageView2 " +
                "select_car_bar3_bg:RelativeLayout " +
                "select_car_bar3_bg/select_car_attri_length_center_alpha:ImageView2 " +
                "select_car_bar1:RelativeLayout select_car_bar1/select_car_attri_length_center:ImageView2 " +
                "select_car_bar2:RelativeLayout select_car_bar2/select_car_attri_length_center:ImageView2 " +
                "select_car_bar3:RelativeLayout select_car_bar3/select_car_attri_length_center:ImageView2 " +
                "select_car_attri1_light:RelativeLayout " +
                "select_car_attri1_light/attri_light_left:ImageView2 " +
                "select_car_attri2_light:RelativeLayout " +
                "select_car_attri2_light/attri_light_left:ImageView2 " +
                "select_car_attri3_light:RelativeLayout " +
                "select_car_attri3_light/attri_light_left:ImageView2 enhance_max_speed_light:ImageView " +
                "enhance_acc_light:ImageView enhance_control_light:ImageView " +
                "tip_enhance_max_speed:TextView tip_enhance_acc:TextView tip_enhance_control:TextView " +
                "special_attribute:RelativeLayout select_car_attribute_bg_1 " +
                "select_car_attribute_icon_1:ImageView select_car_attribute_desc_1:TextView " +
                "select_car_attribute_star_1_1:ImageView select_car_attribute_star_1_2:ImageView " +
                "select_car_attribute_bg_2 select_car_attribute_icon_2:ImageView " +
                "select_car_attribute_desc_2:TextView select_car_attribute_star_2_1:ImageView " +
                "select_car_attribute_star_2_2:ImageView car_level_layout:RelativeLayout " +
                "car_level_text:TextView car_name_level:ImageView car_name_level_light select_car_idx_1 " +
                "select_car_idx_2 select_car_idx_3 select_car_idx_4 select_car_idx_5 select_car_idx_6 " +
                "select_car_idx_7 select_car_idx_8 select_car_left:RelativeButton=clickLeft " +
                "select_car_left_1:ImageView select_car_left_2:ImageView " +
                "select_car_right:RelativeButton=clickRight select_car_right_1:ImageView " +
                "select_car_right_2:ImageView select_car_lock:RelativeLayout unlock_car_map " +
                "unlock_car_map_img unlock_car_star unlock_car_star_amount:TextView " +
                "car_streng_bg:RelativeLayout select_car_streng:RelativeButton=streng " +
                "car_streng_gold_layout:RelativeLayout car_streng_price:TextView select_car_streng_free " +
                "select_car_streng_free_func:ImageView card_amount_layout:RelativeLayout " +
                "card_type:ImageView car_card_amount:TextView select_car_strenged:RelativeButton=streng " +
                "select_car_rented select_character_entry:RelativeButton=selectCharacter " +
                "duobao:RelativeButton=duobao duobao_anim " +
                "random_enemies_button:RelativeButton=randomEnemies gift_entry_light " +
                "tutorial_car_attribute_bg tutorial_car_attribute_1 select_car_tutorial_19");
        assertLookups(R.layout.select_map, true,
                "characterLayout:RelativeLayout LinearLayout201:RelativeButton=selectCharacter " +
                "img_character1 LinearLayout205:RelativeButton=selectCharacter img_character2 " +
                "LinearLayout203:RelativeButton=selectCharacter img_character3 " +
                "selectMaptop:RelativeLayout selectMaptop/next:RelativeButton=next " +
                "next/button_text:ImageView2 next/cost_img:ImageView2 next/cost_text:TextView2 " +
                "map_center_scrollview:HorizontalScrollView2 map_center_container:LinearLayout " +
                "show_text_of_view select_map_left:RelativeButton=clickLeft select_map_left_1:ImageView " +
                "select_map_right:RelativeButton=clickRight select_map_right_1:ImageView " +
                "bottomFillLayout:RelativeLayout target_img:ImageView2 map_model_name_img:ImageView " +
                "map_info:RelativeLayout raceInfo_star_1_linearLayout:LinearLayout TextView203:TextView2 " +
                "raceInfo_star_2_linearLayout:LinearLayout TextView209:TextView2 " +
                "raceInfo_star_3_linearLayout:LinearLayout TextView204:TextView2 " +
                "extraAwardInfo:RelativeLayout LinearLayout220_imageview1:ImageView2 " +
                "LinearLayout220_imageview2:ImageView2 LinearLayout220_imageview3:ImageView2 " +
                "LinearLayout220_imageview4:ImageView2 LinearLayout220_imageview5:ImageView2 " +
                "LinearLayout220_imageview6:ImageView2 show_first_star_of_gold:RelativeLayout " +
                "first_three_star_gold:TextView2");
        assertLookups(R.layout.select_character, true,
                "character_panel:RelativeLayout character_name character_level:TextView " +
                "character_level_16 character_attribute_1:RelativeLayout " +
                "character_attribute_1/select_car_attri_length_center:ImageView2 " +
                "character_attribute_2:RelativeLayout " +
                "character_attribute_2/select_car_attri_length_center:ImageView2 " +
                "character_attribute_3:RelativeLayout " +
                "character_attribute_3/select_car_attri_length_center:ImageView2 " +
                "character_attribute_1_text:TextView character_attribute_2_text:TextView " +
                "character_attribute_3_text:TextView character_attri1_light:RelativeLayout " +
                "character_attri1_light/attri_light_left:ImageView2 character_attri2_light:RelativeLayout " +
                "character_attri2_light/attri_light_left:ImageView2 character_attri3_light:RelativeLayout " +
                "character_attri3_light/attri_light_left:ImageView2 character_attri_1_light:ImageView " +
                "character_attri_2_light:ImageView character_attri_3_light:ImageView " +
                "enhance_attri_1:TextView enhance_attri_2:TextView enhance_attri_3:TextView " +
                "character_skill_1:RelativeButton=showSkillDesc1 " +
                "character_skill_2:RelativeButton=showSkillDesc2 " +
                "character_skill_3:RelativeButton=showSkillDesc3 skill_1_grade_require:TextView " +
                "skill_2_grade_require:TextView skill_3_grade_require:TextView " +
                "character_skill_desc_layout1:RelativeLayout character_skill_desc_layout2:RelativeLayout " +
                "character_skill_desc_layout3:RelativeLayout character_skill_desc_text:TextView " +
                "character_lock:RelativeLayout character_lock_info:TextView " +
                "character_max_level_tip:TextView upgrade_max_level:RelativeButton=toMaxLevel " +
                "upgrade_max_level_price character_left_layout:RelativeButton=clickLeft " +
                "character_left:ImageView character_right_layout:RelativeButton=clickRight " +
                "character_right:ImageView");
        assertLookups(R.layout.task_tool_selection, true,
                "relativeLayout1:RelativeLayout item_detail_page:RelativeLayout " +
                "layout_item_1:RelativeButton=item~0 bg1 item_icon item_number_box item_number:TextView " +
                "item_name:TextView item_des:TextView button_layout:RelativeButton=button~0 " +
                "price_text:TextView layout_item_2:RelativeButton=item~1 bg2 item_icon_2 " +
                "item_number_box_2 item_number_2:TextView item_name_2:TextView item_desc_2:TextView " +
                "button_layout_2:RelativeButton=button~1 price_text_2:TextView " +
                "layout_item_3:RelativeButton=item~2 bg3 item_icon_3 item_number_box_3 " +
                "item_number_3:TextView item_name_3:TextView item_desc_3:TextView " +
                "button_layout_3:RelativeButton=button~2 price_text_3:TextView " +
                "item_character_entry:RelativeButton=selectCharacter tutorial_layout_bg tutorial_buy_item " +
                "tutorial_next_bg:RelativeLayout select_item_tutorial_9");
        assertLookups(R.layout.store_buy_gold, true,
                "money_layout:RelativeLayout store_item_1_shining_1 store_item_1_shining_2 " +
                "store_item_1_3times store_item_2_shining_1 store_item_2_shining_2 store_item_2_3times " +
                "store_item_3_shining_1 store_item_3_shining_2 store_item_3_3times " +
                "store_item_4_icon:RelativeButton=store_item_4 " +
                "store_item_buy_4:RelativeButton=store_item_buy_4 store_item_4_shining_1 " +
                "store_item_4_shining_2 store_item_5_icon:RelativeButton=store_item_5 " +
                "store_item_buy_5:RelativeButton=store_item_buy_5 store_item_5_shining_1 " +
                "store_item_5_shining_2 store_item_6_icon:RelativeButton=store_item_6 " +
                "store_item_buy_6:RelativeButton=store_item_buy_6 store_item_6_shining_1 " +
                "store_item_6_shining_2 store_item_hot:ImageView store_item_discount:ImageView");
        assertLookups(R.layout.luck, true,
                "luck_scrollview:HorizontalScrollView luck_item_container:LinearLayout2 " +
                "select_luck_left:RelativeButton=clickLeft luck_arrow_left:ImageView " +
                "select_luck_right:RelativeButton=clickRight luck_arrow_right:ImageView");
        assertLookups(R.layout.duobao, true,
                "start:RelativeButton=start runstate:ImageView time:TextView2 gold:RelativeLayout " +
                "duobao_gold:TextView2 img1:ImageView2 img2:ImageView2 img3:ImageView2 img4:ImageView2 " +
                "img5:ImageView2 img6:ImageView2 img7:ImageView2 img8:ImageView2 img9:ImageView2 " +
                "img10:ImageView2 prizeNum1:TextView2 prizeNum2:TextView2 prizeNum3:TextView2 " +
                "prizeNum4:TextView2 prizeNum5:TextView2 prizeNum6:TextView2 prizeNum7:TextView2 " +
                "prizeNum8:TextView2 prizeNum9:TextView2 prizeNum10:TextView2");
        assertLookups(R.layout.luck_item_view, false,
                "luck_item_title:ImageView2 luck_item_content:ImageView2 luck_item_button:RelativeButton " +
                "luck_item_button_price:ImageView2 luck_item_discount_info luck_item_hot_info tip_gold " +
                "tip_text:TextView tip_week1 tip_week_2 luck_item_hasBuy");
        assertLookups(R.layout.select_map_item_0, false,
                "level_bg level:RelativeButton level_selected level_selected_ruler level_double " +
                "level_index_h level_index_l level_new level_new_light level_lock level_star_0:ImageView " +
                "level_star_1:ImageView level_star_2:ImageView path_to_0 path_to_1");
        assertLookups(R.layout.select_map_item_1, false,
                "level_bg level:RelativeButton level_selected level_selected_ruler level_double " +
                "level_index_h level_index_l level_new level_new_light level_lock level_star_0:ImageView " +
                "level_star_1:ImageView level_star_2:ImageView path_to_0 path_to_1");
        assertLookups(R.layout.select_map_item_gold_0, false,
                "level_bg level:RelativeButton level_selected level_selected_ruler level_double " +
                "level_index_h level_index_l level_new level_new_light level_lock level_star_0:ImageView " +
                "level_star_1:ImageView level_star_2:ImageView path_to_0 path_to_1");
        assertLookups(R.layout.select_map_item_gold_1, false,
                "level_bg level:RelativeButton level_selected level_selected_ruler level_double " +
                "level_index_h level_index_l level_new level_new_light level_lock level_star_0:ImageView " +
                "level_star_1:ImageView level_star_2:ImageView path_to_0 path_to_1");
        assertLookups(R.layout.select_map_item_boss_0, false,
                "level_boss level_bg level:RelativeButton level_selected level_selected_ruler " +
                "level_double level_index_h level_index_l level_new level_new_light level_lock " +
                "level_star_0:ImageView level_star_1:ImageView level_star_2:ImageView path_to_0 path_to_1");
        assertLookups(R.layout.select_map_item_boss_1, false,
                "level_boss level_bg level:RelativeButton level_selected level_selected_ruler " +
                "level_double level_index_h level_index_l level_new level_new_light level_lock " +
                "level_star_0:ImageView level_star_1:ImageView level_star_2:ImageView path_to_0 path_to_1");
    }

    @Test
    public void menuDialogs() {
        assertLookups(R.layout.dialog_exit_game, false,
                "exit_game_sure_btn:RelativeButton exit_game_no_btn:RelativeButton");
        assertLookups(R.layout.dialog_double_reward_map, false,
                "dailog_map_id_text:TextView2 image_person:ImageView2 " +
                "dialog_message_button:RelativeButton");
        assertLookups(R.layout.dialog_guide, false,
                "content:TextView2 dialog_guid_duobao:RelativeLayout dialog_guid_rent_car:RelativeLayout " +
                "guide_dialog_upgrade:RelativeLayout text1:TextView2 dialog_card_01:ImageView2 " +
                "dialog_card_02:ImageView2 dialog_card_03:ImageView2 dialog_card_04:ImageView2 " +
                "text2:TextView2 ok:RelativeButton cancel:RelativeButton");
        assertLookups(R.layout.dialog_hint, false,
                "hint_light:ImageView dialog_hint_avatar:ImageView dialog_hint_desc:TextView " +
                "dialog_hint_dismiss:RelativeButton");
        assertLookups(R.layout.dialog_exchange, false,
                "exchange_item_1:RelativeLayout2 exchange_item_1/exchange_item_name:TextView2 " +
                "exchange_item_1/exchange_item_count:TextView2 " +
                "exchange_item_1/exchange_item_img:ImageView2 exchange_item_2:RelativeLayout2 " +
                "exchange_item_2/exchange_item_name:TextView2 " +
                "exchange_item_2/exchange_item_count:TextView2 " +
                "exchange_item_2/exchange_item_img:ImageView2 exchange_item_3:RelativeLayout2 " +
                "exchange_item_3/exchange_item_name:TextView2 " +
                "exchange_item_3/exchange_item_count:TextView2 " +
                "exchange_item_3/exchange_item_img:ImageView2 exchange_item_4:RelativeLayout2 " +
                "exchange_item_4/exchange_item_name:TextView2 " +
                "exchange_item_4/exchange_item_count:TextView2 " +
                "exchange_item_4/exchange_item_img:ImageView2 exchange_item_5:RelativeLayout2 " +
                "exchange_item_5/exchange_item_name:TextView2 " +
                "exchange_item_5/exchange_item_count:TextView2 " +
                "exchange_item_5/exchange_item_img:ImageView2 exchange_item_6:RelativeLayout2 " +
                "exchange_item_6/exchange_item_name:TextView2 " +
                "exchange_item_6/exchange_item_count:TextView2 " +
                "exchange_item_6/exchange_item_img:ImageView2 " +
                "exchange_dialog_center_left_arrow:ImageView2 " +
                "exchange_dialog_center_right_arrow:ImageView2 exchange_dialog_ok:RelativeButton");
        assertLookups(R.layout.dialog_gift_package, false,
                "gift_package_star1:ImageView2 gift_package_star2:ImageView2 " +
                "gift_package_star3:ImageView2 gift_package_star4:ImageView2 " +
                "gift_package_star5:ImageView2 gift_package_star6:ImageView2 " +
                "gift_button_01:RelativeButton gift_package_buy_button1:RelativeButton " +
                "gift_package_buy_button1/gift_package_buy_arrow1:ImageView2 " +
                "gift_package_buy_button1/gift_package_buy_arrow2:ImageView2 " +
                "gift_package_buy_button1/gift_package_buy_arrow3:ImageView2 " +
                "gift_button_02:RelativeButton gift_package_buy_button2:RelativeButton " +
                "gift_package_buy_button2/gift_package_buy_arrow1:ImageView2 " +
                "gift_package_buy_button2/gift_package_buy_arrow2:ImageView2 " +
                "gift_package_buy_button2/gift_package_buy_arrow3:ImageView2 " +
                "gift_button_03:RelativeButton gift_package_buy_button3:RelativeButton " +
                "gift_package_buy_button3/gift_package_buy_arrow1:ImageView2 " +
                "gift_package_buy_button3/gift_package_buy_arrow2:ImageView2 " +
                "gift_package_buy_button3/gift_package_buy_arrow3:ImageView2 gift_package_close");
        assertLookups(R.layout.gift_dialog, false,
                "gift_dialog_top_type:ImageView2 gift_dialog_top_close:ImageView2 " +
                "gift_dialog_center_item_container:RelativeLayout2 item1:RelativeLayout " +
                "item1/item_img:ImageView2 item1/item_text_1:TextView2 item1/item_text_2:TextView2 " +
                "item1/item_text_count:TextView2 item1/item_text_2_count:TextView2 " +
                "item1/item_probality:ImageView2 item2:RelativeLayout " +
                "item2/gift_dialog_item_1:RelativeLayout gift_dialog_item_1/item_img:ImageView2 " +
                "gift_dialog_item_1/item_text_1:TextView2 gift_dialog_item_1/item_text_2:TextView2 " +
                "gift_dialog_item_1/item_text_count:TextView2 " +
                "gift_dialog_item_1/item_text_2_count:TextView2 " +
                "gift_dialog_item_1/item_probality:ImageView2 item2/gift_dialog_item_2:RelativeLayout " +
                "gift_dialog_item_2/item_img:ImageView2 gift_dialog_item_2/item_text_1:TextView2 " +
                "gift_dialog_item_2/item_text_2:TextView2 gift_dialog_item_2/item_text_count:TextView2 " +
                "gift_dialog_item_2/item_text_2_count:TextView2 " +
                "gift_dialog_item_2/item_probality:ImageView2 item4:RelativeLayout " +
                "item4/gift_dialog_item_1:RelativeLayout gift_dialog_item_1/item_img:ImageView2 " +
                "gift_dialog_item_1/item_text_1:TextView2 gift_dialog_item_1/item_text_2:TextView2 " +
                "gift_dialog_item_1/item_text_count:TextView2 " +
                "gift_dialog_item_1/item_text_2_count:TextView2 " +
                "gift_dialog_item_1/item_probality:ImageView2 item4/gift_dialog_item_2:RelativeLayout " +
                "gift_dialog_item_2/item_img:ImageView2 gift_dialog_item_2/item_text_1:TextView2 " +
                "gift_dialog_item_2/item_text_2:TextView2 gift_dialog_item_2/item_text_count:TextView2 " +
                "gift_dialog_item_2/item_text_2_count:TextView2 " +
                "gift_dialog_item_2/item_probality:ImageView2 " +
                "gift_dialog_center_item_price:RelativeButton " +
                "gift_dialog_center_item_price_value:ImageView2 gift_discount");
        assertLookups(R.layout.gift_car_dialog, false,
                "gift_dialog_title:ImageView2 gift_dialog_close:ImageView2 gift_dialog_car:ImageView2 " +
                "gift_gold_num:TextView2 gift_dialog_buy_button:RelativeButton " +
                "gift_dialog_price:ImageView2 star_shining_11:ImageView star_shining_12:ImageView " +
                "star_shining_13:ImageView star_shining_14:ImageView star_shining_15:ImageView " +
                "star_shining_16:ImageView");
        assertLookups(R.layout.dialog_newplayer, false,
                "buy:RelativeButton cancel:RelativeButton");
        assertLookups(R.layout.mydialogpay, false,
                "dialog_text:TextView2 first_pay:TextView ok_btn:RelativeButton button_close:ImageButton2");
        assertLookups(R.layout.vip, false,
                "vip_level_title_num vip_level_num vip_level_progress_front_center:ImageView2 " +
                "vip_pay_detail:TextView2 vip_dialog_center_remind:TextView2 des_0:TextView2 " +
                "des_1:TextView2 des_2:TextView2 des_3:TextView2 des_4:TextView2 left:RelativeButton " +
                "left_arrow:ImageView right:RelativeButton right_arrow:ImageView " +
                "vip_pay_btn:RelativeButton hide_vip:RelativeButton");
        assertLookups(R.layout.dialog_random_enemies, false,
                "random_time:TextView random_item_01 random_item_02 random_item_03 random_light_in_01 " +
                "random_light_in_02 random_light_in_03 random_light_out_01 random_light_out_02 " +
                "random_light_out_03 random_refesh_button:RelativeButton random_refesh_gold:TextView " +
                "random_changle_button:RelativeButton random_button_close:RelativeButton");
    }

    @Test
    public void raceHuds() {
        assertLookups(R.layout.match_activity, false,
                "view_3d:RelativeLayout view_2d:RelativeLayout game_start:FrameLayout " +
                "top_border_image:ImageView bottom_border_image:ImageView");
        assertLookups(R.layout.game_view_2d_normal, false,
                "display_area:LinearLayout2 mission:LinearLayout2 mission_desc_start:TextView " +
                "mission_target:TextView mission_desc_end:TextView mission_result:TextView " +
                "star_1:ImageView star_2:ImageView star_3:ImageView destination:RelativeLayout2 " +
                "game_speed:LinearLayout playerSpeed:RelativeLayout game_time:RelativeLayout " +
                "game_time_secHundred:ImageView game_time_secTen:ImageView game_time_secOne:ImageView " +
                "game_time_flash_block:ImageView2 game_round:RelativeLayout game_current_round:ImageView " +
                "game_total_rounds:ImageView game_rank:RelativeLayout rank_cur:ImageView2 " +
                "rank_total:ImageView2 countdown_img:ImageView eliminated_img:ImageView control_left " +
                "control_right pickup_item:RelativeLayout2 pickup_item_light:ImageView " +
                "player_skill:RelativeLayout2 player_skill_img:ImageView2 player_skill_light_1:ImageView2 " +
                "player_skill_light_2:ImageView2 player_skill_cooldown:ImageView2 " +
                "left_bottom_layout:LinearLayout2 item_left:RelativeLayout item_left_img:ImageView " +
                "item_left_cooldown:ImageView item_left_count:TextView item_left_cost_bg:RelativeLayout " +
                "item_left_cost_gold:TextView right_bottom_layout:LinearLayout2 " +
                "item_center:RelativeLayout item_center_img:ImageView item_center_cooldown:ImageView " +
                "item_center_count:TextView item_center_cost_bg:RelativeLayout " +
                "item_center_cost_gold:TextView item_right:RelativeLayout item_right_img:ImageView " +
                "item_right_cooldown:ImageView item_right_count:TextView " +
                "item_right_cost_bg:RelativeLayout item_right_cost_gold:TextView game_pause " +
                "SkillLayout:RelativeLayout SkillNameLayout:RelativeLayout skill_name:ImageView " +
                "SkillLightLayout:RelativeLayout SkillLightLayout/skill_light:ImageView " +
                "SkillLightLayout1:RelativeLayout SkillLightLayout1/skill_light:ImageView " +
                "SkillLightLayout2:RelativeLayout SkillLightLayout2/skill_light:ImageView " +
                "PickItemLayout:RelativeLayout pickItemImage:ImageView pickItemText:TextView " +
                "game_target:RelativeLayout game_target_img:ImageView player_hp_bg:ImageView2 " +
                "player_hp_bg_layerout:RelativeLayout game_task:RelativeLayout game_task_text:TextView " +
                "series_hit:RelativeLayout series_hit_num:LinearLayout energy_point_cache_full " +
                "energy_point_cache_empty energy_btn center_item_light_1 center_item_light_2 " +
                "energy_point_1 energy_point_2 energy_point_3 energy_point_4 energy_point_5 " +
                "break_screan_1 break_screan_2 boss_fight_guid_skill_bg boss_fight_guid_skill_fream " +
                "boss_fight_guid_bullte_bg boss_fight_guid_bullte_fream passive_equip_anim:RelativeLayout " +
                "first passive_equip_anim_armor passive_equip_anim_nitrogen passive_equip_anim_gear " +
                "num_cache:LinearLayout combo_0 combo_1 combo_2 combo_3 combo_4 combo_5 combo_6 combo_7 " +
                "combo_8 combo_9 num_red_big_0 num_red_big_1 num_red_big_2 num_red_big_3 num_red_big_4 " +
                "num_red_big_5 num_red_big_6 num_red_big_7 num_red_big_8 num_red_big_9 num_big_0 " +
                "num_big_1 num_big_2 num_big_3 num_big_4 num_big_5 num_big_6 num_big_7 num_big_8 " +
                "num_big_9 white_0 white_1 white_2 white_3 white_4 white_5 white_6 white_7 white_8 " +
                "white_9 suppressingLayer:LinearLayout suppressingBg:ImageView " +
                "suppressingCursor:ImageView arrest_text_img:ImageView escape_text_img:ImageView " +
                "police_breakground_left:ImageView2 police_breakground_right:ImageView2 " +
                "police_show_text_my:ImageView2 police_escepe_sucess_title:ImageView2 " +
                "police_escepe_sucess_light_left:ImageView2 police_escepe_sucess_light_right:ImageView2");
        assertLookups(R.layout.game_view_2d_gold, false,
                "display_area:LinearLayout2 mission:LinearLayout2 mission_desc_start:TextView " +
                "mission_target:TextView mission_desc_end:TextView mission_result:TextView " +
                "star_1:ImageView star_2:ImageView star_3:ImageView destination:RelativeLayout2 " +
                "game_speed:LinearLayout playerSpeed:RelativeLayout game_time:RelativeLayout " +
                "game_time_secHundred:ImageView game_time_secTen:ImageView game_time_secOne:ImageView " +
                "game_time_flash_block:ImageView2 game_round:RelativeLayout game_current_round:ImageView " +
                "game_total_rounds:ImageView game_rank:RelativeLayout rank_cur:ImageView2 " +
                "rank_total:ImageView2 countdown_img:ImageView eliminated_img:ImageView control_left " +
                "control_right pickup_item:RelativeLayout2 pickup_item_light:ImageView " +
                "player_skill:RelativeLayout2 player_skill_img:ImageView2 player_skill_light_1:ImageView2 " +
                "player_skill_light_2:ImageView2 player_skill_cooldown:ImageView2 " +
                "left_bottom_layout:LinearLayout2 item_left:RelativeLayout item_left_img:ImageView " +
                "item_left_cooldown:ImageView item_left_count:TextView item_left_cost_bg:RelativeLayout " +
                "item_left_cost_gold:TextView right_bottom_layout:LinearLayout2 " +
                "item_center:RelativeLayout item_center_img:ImageView item_center_cooldown:ImageView " +
                "item_center_count:TextView item_center_cost_bg:RelativeLayout " +
                "item_center_cost_gold:TextView item_right:RelativeLayout item_right_img:ImageView " +
                "item_right_cooldown:ImageView item_right_count:TextView " +
                "item_right_cost_bg:RelativeLayout item_right_cost_gold:TextView game_pause " +
                "SkillLayout:RelativeLayout SkillNameLayout:RelativeLayout skill_name:ImageView " +
                "SkillLightLayout:RelativeLayout SkillLightLayout/skill_light:ImageView " +
                "SkillLightLayout1:RelativeLayout SkillLightLayout1/skill_light:ImageView " +
                "SkillLightLayout2:RelativeLayout SkillLightLayout2/skill_light:ImageView " +
                "PickItemLayout:RelativeLayout pickItemImage:ImageView pickItemText:TextView " +
                "game_target:RelativeLayout game_target_img:ImageView player_hp_bg:ImageView2 " +
                "player_hp_bg_layerout:RelativeLayout game_task:RelativeLayout game_task_text:TextView " +
                "series_hit:RelativeLayout series_hit_num:LinearLayout energy_point_cache_full " +
                "energy_point_cache_empty energy_btn center_item_light_1 center_item_light_2 " +
                "energy_point_1 energy_point_2 energy_point_3 energy_point_4 energy_point_5 " +
                "break_screan_1 break_screan_2 boss_fight_guid_skill_bg boss_fight_guid_skill_fream " +
                "boss_fight_guid_bullte_bg boss_fight_guid_bullte_fream passive_equip_anim:RelativeLayout " +
                "first passive_equip_anim_armor passive_equip_anim_nitrogen passive_equip_anim_gear " +
                "num_cache:LinearLayout combo_0 combo_1 combo_2 combo_3 combo_4 combo_5 combo_6 combo_7 " +
                "combo_8 combo_9 num_red_big_0 num_red_big_1 num_red_big_2 num_red_big_3 num_red_big_4 " +
                "num_red_big_5 num_red_big_6 num_red_big_7 num_red_big_8 num_red_big_9 num_big_0 " +
                "num_big_1 num_big_2 num_big_3 num_big_4 num_big_5 num_big_6 num_big_7 num_big_8 " +
                "num_big_9 white_0 white_1 white_2 white_3 white_4 white_5 white_6 white_7 white_8 " +
                "white_9 bigcar_hp:ImageView");
        assertLookups(R.layout.game_view_2d_boss, false,
                "display_area:LinearLayout2 mission:LinearLayout2 mission_desc_start:TextView " +
                "mission_target:TextView mission_desc_end:TextView mission_result:TextView " +
                "star_1:ImageView star_2:ImageView star_3:ImageView destination:RelativeLayout2 " +
                "game_speed:LinearLayout playerSpeed:RelativeLayout game_time:RelativeLayout " +
                "game_time_secHundred:ImageView game_time_secTen:ImageView game_time_secOne:ImageView " +
                "game_time_flash_block:ImageView2 game_round:RelativeLayout game_current_round:ImageView " +
                "game_total_rounds:ImageView game_rank:RelativeLayout rank_cur:ImageView2 " +
                "rank_total:ImageView2 countdown_img:ImageView eliminated_img:ImageView control_left " +
                "control_right pickup_item:RelativeLayout2 pickup_item_light:ImageView " +
                "player_skill:RelativeLayout2 player_skill_img:ImageView2 player_skill_light_1:ImageView2 " +
                "player_skill_light_2:ImageView2 player_skill_cooldown:ImageView2 " +
                "left_bottom_layout:LinearLayout2 item_left:RelativeLayout item_left_img:ImageView " +
                "item_left_cooldown:ImageView item_left_count:TextView item_left_cost_bg:RelativeLayout " +
                "item_left_cost_gold:TextView right_bottom_layout:LinearLayout2 " +
                "item_center:RelativeLayout item_center_img:ImageView item_center_cooldown:ImageView " +
                "item_center_count:TextView item_center_cost_bg:RelativeLayout " +
                "item_center_cost_gold:TextView item_right:RelativeLayout item_right_img:ImageView " +
                "item_right_cooldown:ImageView item_right_count:TextView " +
                "item_right_cost_bg:RelativeLayout item_right_cost_gold:TextView game_pause " +
                "SkillLayout:RelativeLayout SkillNameLayout:RelativeLayout skill_name:ImageView " +
                "SkillLightLayout:RelativeLayout SkillLightLayout/skill_light:ImageView " +
                "SkillLightLayout1:RelativeLayout SkillLightLayout1/skill_light:ImageView " +
                "SkillLightLayout2:RelativeLayout SkillLightLayout2/skill_light:ImageView " +
                "PickItemLayout:RelativeLayout pickItemImage:ImageView pickItemText:TextView " +
                "game_target:RelativeLayout game_target_img:ImageView player_hp_bg:ImageView2 " +
                "player_hp_bg_layerout:RelativeLayout game_task:RelativeLayout game_task_text:TextView " +
                "series_hit:RelativeLayout series_hit_num:LinearLayout energy_point_cache_full " +
                "energy_point_cache_empty energy_btn center_item_light_1 center_item_light_2 " +
                "energy_point_1 energy_point_2 energy_point_3 energy_point_4 energy_point_5 " +
                "break_screan_1 break_screan_2 boss_fight_guid_skill_bg boss_fight_guid_skill_fream " +
                "boss_fight_guid_bullte_bg boss_fight_guid_bullte_fream passive_equip_anim:RelativeLayout " +
                "first passive_equip_anim_armor passive_equip_anim_nitrogen passive_equip_anim_gear " +
                "num_cache:LinearLayout combo_0 combo_1 combo_2 combo_3 combo_4 combo_5 combo_6 combo_7 " +
                "combo_8 combo_9 num_red_big_0 num_red_big_1 num_red_big_2 num_red_big_3 num_red_big_4 " +
                "num_red_big_5 num_red_big_6 num_red_big_7 num_red_big_8 num_red_big_9 num_big_0 " +
                "num_big_1 num_big_2 num_big_3 num_big_4 num_big_5 num_big_6 num_big_7 num_big_8 " +
                "num_big_9 white_0 white_1 white_2 white_3 white_4 white_5 white_6 white_7 white_8 " +
                "white_9 ko_layout:RelativeLayout KO vs_layout:RelativeLayout vs_blue_lay:RelativeLayout " +
                "vs_blue_lay/head:ImageView vs_blue_lay/name:ImageView vs_red_lay:RelativeLayout " +
                "vs_red_lay/head:ImageView vs_red_lay/name:ImageView vs_title vs_light " +
                "playerhpback:ImageView playerhpfront:ImageView playerhead playername " +
                "bosshpback:ImageView bosshpfront:ImageView boss_shield_hp:ImageView bosshead bossname " +
                "game_got_hit_view_missle_mine1");
        assertLookups(R.layout.game_view_2d_tutorial, false,
                "display_area:LinearLayout2 mission:LinearLayout2 mission_desc_start:TextView " +
                "mission_target:TextView mission_desc_end:TextView mission_result:TextView " +
                "star_1:ImageView star_2:ImageView star_3:ImageView destination:RelativeLayout2 " +
                "game_speed:LinearLayout playerSpeed:RelativeLayout game_time:RelativeLayout " +
                "game_time_secHundred:ImageView game_time_secTen:ImageView game_time_secOne:ImageView " +
                "game_time_flash_block:ImageView2 game_round:RelativeLayout game_current_round:ImageView " +
                "game_total_rounds:ImageView game_rank:RelativeLayout rank_cur:ImageView2 " +
                "rank_total:ImageView2 countdown_img:ImageView eliminated_img:ImageView control_left " +
                "control_right pickup_item:RelativeLayout2 pickup_item_light:ImageView " +
                "player_skill:RelativeLayout2 player_skill_img:ImageView2 player_skill_light_1:ImageView2 " +
                "player_skill_light_2:ImageView2 player_skill_cooldown:ImageView2 " +
                "left_bottom_layout:LinearLayout2 item_left:RelativeLayout item_left_img:ImageView " +
                "item_left_cooldown:ImageView item_left_count:TextView item_left_cost_bg:RelativeLayout " +
                "item_left_cost_gold:TextView right_bottom_layout:LinearLayout2 " +
                "item_center:RelativeLayout item_center_img:ImageView item_center_cooldown:ImageView " +
                "item_center_count:TextView item_center_cost_bg:RelativeLayout " +
                "item_center_cost_gold:TextView item_right:RelativeLayout item_right_img:ImageView " +
                "item_right_cooldown:ImageView item_right_count:TextView " +
                "item_right_cost_bg:RelativeLayout item_right_cost_gold:TextView game_pause " +
                "SkillLayout:RelativeLayout SkillNameLayout:RelativeLayout skill_name:ImageView " +
                "SkillLightLayout:RelativeLayout SkillLightLayout/skill_light:ImageView " +
                "SkillLightLayout1:RelativeLayout SkillLightLayout1/skill_light:ImageView " +
                "SkillLightLayout2:RelativeLayout SkillLightLayout2/skill_light:ImageView " +
                "PickItemLayout:RelativeLayout pickItemImage:ImageView pickItemText:TextView " +
                "game_target:RelativeLayout game_target_img:ImageView player_hp_bg:ImageView2 " +
                "player_hp_bg_layerout:RelativeLayout game_task:RelativeLayout game_task_text:TextView " +
                "series_hit:RelativeLayout series_hit_num:LinearLayout energy_point_cache_full " +
                "energy_point_cache_empty energy_btn center_item_light_1 center_item_light_2 " +
                "energy_point_1 energy_point_2 energy_point_3 energy_point_4 energy_point_5 " +
                "break_screan_1 break_screan_2 boss_fight_guid_skill_bg boss_fight_guid_skill_fream " +
                "boss_fight_guid_bullte_bg boss_fight_guid_bullte_fream passive_equip_anim:RelativeLayout " +
                "first passive_equip_anim_armor passive_equip_anim_nitrogen passive_equip_anim_gear " +
                "num_cache:LinearLayout combo_0 combo_1 combo_2 combo_3 combo_4 combo_5 combo_6 combo_7 " +
                "combo_8 combo_9 num_red_big_0 num_red_big_1 num_red_big_2 num_red_big_3 num_red_big_4 " +
                "num_red_big_5 num_red_big_6 num_red_big_7 num_red_big_8 num_red_big_9 num_big_0 " +
                "num_big_1 num_big_2 num_big_3 num_big_4 num_big_5 num_big_6 num_big_7 num_big_8 " +
                "num_big_9 white_0 white_1 white_2 white_3 white_4 white_5 white_6 white_7 white_8 " +
                "white_9 suppressingLayer:LinearLayout suppressingBg:ImageView " +
                "suppressingCursor:ImageView arrest_text_img:ImageView escape_text_img:ImageView " +
                "police_breakground_left:ImageView2 police_breakground_right:ImageView2 " +
                "police_show_text_my:ImageView2 police_escepe_sucess_title:ImageView2 " +
                "police_escepe_sucess_light_left:ImageView2 police_escepe_sucess_light_right:ImageView2 " +
                "guide_root:RelativeLayout2 guide_mission_anim:ImageView2 guide_dest:RelativeLayout2 " +
                "guide_mission:LinearLayout2 guide_item_layout:LinearLayout2 " +
                "guide_item_left:RelativeLayout2 guide_item_left_anim:ImageView2 " +
                "guide_item_center:RelativeLayout2 guide_item_center_anim:ImageView2 " +
                "guide_item_right:RelativeLayout2 guide_item_right_anim:ImageView2 " +
                "guide_left:RelativeLayout2 guide_right:RelativeLayout2 guide_control_anim:ImageView2 " +
                "guide_dialog_layout:RelativeLayout2 guide_dialog_text:TextView2 " +
                "guide_player_skill:RelativeLayout2 guide_player_skill_img:ImageView2 " +
                "guide_player_skill_light_1:ImageView2 guide_player_skill_light_2:ImageView2 " +
                "guide_button_restart:RelativeButton guide_button_quit:RelativeButton " +
                "guide_pause:RelativeLayout2 guide_pause_anim:ImageView2 " +
                "guide_message_layout:RelativeLayout2 guide_message_text:TextView2");
    }

    @Test
    public void raceFinishAndDialogs() {
        assertLookups(R.layout.finish_normal, false,
                "finish_win_breakground_light finish_win_title finish_star_01 finish_star_02 " +
                "finish_star_03 finish_star_fire_01 finish_star_fire_03 finish_score " +
                "finish_get_item_title finish_item_icon_01:RelativeLayout " +
                "finish_item_icon_01/finish_item_breakground_light:ImageView " +
                "finish_item_icon_01/finish_item_texture:ImageView finish_item_icon_02:RelativeLayout " +
                "finish_item_icon_02/finish_item_breakground_light:ImageView " +
                "finish_item_icon_02/finish_item_texture:ImageView finish_item_icon_03:RelativeLayout " +
                "finish_item_icon_03/finish_item_breakground_light:ImageView " +
                "finish_item_icon_03/finish_item_texture:ImageView finish_gold_num:TextView2 " +
                "extra_gold:ImageView finish_reward_text finish_upgrade finish_upgrade_button " +
                "reward_chance reward_chance_num change_reward_score change_reward_gold_num:TextView2 " +
                "change_reward_gold_icon reward_become_vip reward_item_fream_01:RelativeLayout2=1 " +
                "reward_item_fream_01/itemlayout:RelativeLayout itemlayout/reward_item:ImageView " +
                "itemlayout/reward_num:TextView2 reward_item_fream_01/reward_item_high_door:ImageView " +
                "reward_item_fream_01/reward_item_low_door:ImageView " +
                "reward_item_fream_01/finish_reward_light_brakgroud:ImageView " +
                "reward_item_fream_02:RelativeLayout2=2 reward_item_fream_02/itemlayout:RelativeLayout " +
                "itemlayout/reward_item:ImageView itemlayout/reward_num:TextView2 " +
                "reward_item_fream_02/reward_item_high_door:ImageView " +
                "reward_item_fream_02/reward_item_low_door:ImageView " +
                "reward_item_fream_02/finish_reward_light_brakgroud:ImageView " +
                "reward_item_fream_03:RelativeLayout2=3 reward_item_fream_03/itemlayout:RelativeLayout " +
                "itemlayout/reward_item:ImageView itemlayout/reward_num:TextView2 " +
                "reward_item_fream_03/reward_item_high_door:ImageView " +
                "reward_item_fream_03/reward_item_low_door:ImageView " +
                "reward_item_fream_03/finish_reward_light_brakgroud:ImageView " +
                "reward_item_fream_04:RelativeLayout2=4 reward_item_fream_04/itemlayout:RelativeLayout " +
                "itemlayout/reward_item:ImageView itemlayout/reward_num:TextView2 " +
                "reward_item_fream_04/reward_item_high_door:ImageView " +
                "reward_item_fream_04/reward_item_low_door:ImageView " +
                "reward_item_fream_04/finish_reward_light_brakgroud:ImageView " +
                "reward_item_fream_05:RelativeLayout2=5 reward_item_fream_05/itemlayout:RelativeLayout " +
                "itemlayout/reward_item:ImageView itemlayout/reward_num:TextView2 " +
                "reward_item_fream_05/reward_item_high_door:ImageView " +
                "reward_item_fream_05/reward_item_low_door:ImageView " +
                "reward_item_fream_05/finish_reward_light_brakgroud:ImageView " +
                "finish_reward_fream_light:RelativeLayout finish_reward_fream_light_01 " +
                "finish_reward_fream_light_02 finish_reward_fream_light_03 finish_reward_fream_light_04 " +
                "finish_reward_fream_light_05 reward_all_take reward_wx_share finish_sure_button");
        assertLookups(R.layout.finish_normal_lost, false,
                "equip_desce_fream_01_bg text_tip_layout:RelativeLayout textTip:TextView " +
                "textTipByWho:TextView finish_upgrade_button enhance_button buy_car_button sure_button");
        assertLookups(R.layout.dialog_add_time, false,
                "first_pay:TextView add_time_sure_btn:RelativeButton add_time_canle_btn:RelativeButton");
        assertLookups(R.layout.player_reset_of_boss, false,
                "reset_player_text:TextView reset_player_sure_btn:RelativeButton " +
                "reset_player_canle_btn:RelativeButton");
        assertLookups(R.layout.dialog_game_pause, false,
                "dialog_center_text dialog_game_continue dialog_game_again dialog_game_exit " +
                "game_pause_gravity:ImageButton2 game_pause_touch:ImageButton2");
        assertLookups(R.layout.dialog_game_pause_guide, false,
                "dialog_game_pause_guide:RelativeLayout game_guide_dialog_center_text " +
                "game_guide_dialog_game_continue game_guide_game_pause_gravity " +
                "game_guide_game_pause_touch game_pause_gravity:ImageButton2 " +
                "game_pause_touch:ImageButton2 game_guide_continue_guide game_guide_control_guide");
        assertLookups(R.layout.dialog_testing_drive, false,
                "car_name car_image tip select_car_bar1:RelativeLayout " +
                "select_car_bar1/select_car_attri_length_center:ImageView2 select_car_bar2:RelativeLayout " +
                "select_car_bar2/select_car_attri_length_center:ImageView2 select_car_bar3:RelativeLayout " +
                "select_car_bar3/select_car_attri_length_center:ImageView2 ok_btn:RelativeButton " +
                "button_close:ImageButton2");
        assertLookups(R.layout.dialog_wx_icon, false,
                "dialog_share_wx:ImageView dialog_share_friend:ImageView2 dialog_wx_close");
        assertLookups(R.layout.dialog_wx_share, false,
                "wx_share_text:EditText");
    }

    @Test
    public void debugLayouts() {
        assertLookups(R.layout.secret, false,
                "radioGroup:RadioGroup radioAssert:RadioButton radioSD:RadioButton supportFile:TextView");
        assertLookups(R.layout.menucamera, false,
                "spinner1:Spinner spinner2:Spinner edt_x:EditText edt_y:EditText edt_z:EditText " +
                "radio:RadioGroup radioYes:RadioButton radioNo:RadioButton save:Button");
        assertLookups(R.layout.debug_window_mem, false,
                "mem_1:TextView mem_2:TextView mem_3:TextView mem_4:TextView mem_5:TextView " +
                "mem_6:TextView mem_7:TextView mem_8:TextView mem_9:TextView");
        assertLookups(R.layout.debug_window_performance, false,
                "performance_1:TextView performance_2:TextView performance_3:TextView " +
                "performance_4:TextView performance_5:TextView performance_6:TextView");
    }
}
