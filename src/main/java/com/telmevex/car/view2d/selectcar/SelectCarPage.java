/*
 * Drives the car selection screen: it shows one car at a time from BossRegistry.allCars, with its
 * attribute bars, name banner, buy or continue button and rent, upgrade or full-upgrade controls,
 * and lets the player page through cars, rent, upgrade, buy and leave for other pages.
 * loadPendingDialog inflates the layout, loads shared animations and calls showCar, which stores
 * the index in both carIndex and PlayerInit.selectedCharacterId and then runs the update methods
 * that redraw every widget from the saved player data. updateTimers runs each frame: it pulses
 * buttons, unlocks clicks after a short idle period and checks the saved selectedIndex value,
 * which picks the guided overlay or dialog to show. Clicks arrive through onClick, which sends
 * each view tag to a handler according to which overlay is visible. Any change to player data is
 * followed by BossRegistry.writePlayerData.
 */
package com.telmevex.car.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.BaseMainPage;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.PageType;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.scene.level.SubLevelProgress;
import com.telmevex.car.stats.BikeStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.dialog.GuideDialog;
import com.telmevex.car.view2d.dialog.GuideDialogBuilder;
import com.telmevex.car.view2d.dialog.NewPlayerDialogBuilder;
import com.telmevex.car.view2d.dialog.PayDialogBuilder;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.init2d.DiscountType;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.RentRecord;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.init2d.UpgradeRecord;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.store.StoreScreen;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.car.view2d.util.UnlockResult;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.components.UI3DRenderer;
import com.telmevex.woo3d.log.DebugLog;

public class SelectCarPage extends BaseMainPage {
	/**
	 * Layout that is marked dirty, for both control and content, before every arrow or strengthen
	 * action.
	 */
	private RelativeLayout2 attributeLayout;
	/**
	 * Loaded in loadPendingDialog and shared by all three attribute light groups in
	 * updateBarLight, so it must be loaded before the first showCar.
	 */
	private Animation starAnim;
	/**
	 * Guide dialog kept only for the selectedIndex 3 case, so resetState can cancel it when the
	 * page is torn down.
	 */
	GuideDialog dialog;
	/**
	 * Index into BossRegistry.allCars; setCurrentCar keeps it equal to
	 * PlayerInit.selectedCharacterId.
	 */
	private int carIndex;
	/**
	 * Car selected when the page loaded; onBackClick falls back to it, and checkTutorialState
	 * compares it with the last index.
	 */
	private int savedIndex;
	/**
	 * Page handed in through onPageChanged; returnToMap and onBackClick read it and then reset it
	 * to null.
	 */
	private PageType pendingPage;
	private View randomEnemiesButton;
	/**
	 * Reused each time the random-enemies countdown in updateTimers reaches zero.
	 */
	private Animation randomEnemiesAnim;
	/**
	 * Loaded only once and then started again by updatePulse every pulseInterval.
	 */
	private Animation zoomAnim;
	/**
	 * Milliseconds gathered since the last pulse; reset to 0 rather than reduced, so any overshoot
	 * is dropped.
	 */
	private long pulseTimer;
	/**
	 * Countdown in milliseconds; starts at 0, so the first tick with the cooldown over plays the
	 * animation at once.
	 */
	private long randomEnemiesTimer;
	/**
	 * Set by onStrengthClick just before it calls updateAttributeBars, which clears it and plays
	 * the upgrade effect once.
	 */
	boolean upgradePending;
	private PageType currentPage = PageType.PAGE_SELECT_CAR;
	private final long pulseInterval = 2000;
	/**
	 * Gates the arrow handlers and the hardware sound keys; guided steps turn it off and on.
	 */
	private boolean inputEnabled = true;
	/**
	 * Makes checkTutorialState run one full pass per page load; loadPendingDialog clears it.
	 */
	private boolean tutorialChecked = false;

	/**
	 * Clicks start locked; updateTimers unlocks them once the page has been idle for more than
	 * 1000 ms after loading.
	 */
	public SelectCarPage(){
		clickLocked = true;
		hasPendingDialog = false;
		timerEnabled = true;
	}

	/**
	 * Shows the duobao guide overlay and turns off arrow input. The tutorial copy of the button
	 * has to be visible before updateDuobaoButton runs, so that it hides the normal button and
	 * animates the copy instead.
	 */
	final void showDuobaoTutorial() {
		Activity activity = GameManager.getInstance().getMainActivity();
		inputEnabled = false;
		activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_duobao).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_2).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_2).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
		updateDuobaoButton();
	}
	
	/**
	 * Shows the first guide bubble with its next button; onClick ends it when the "next" tag
	 * arrives while this bubble is visible.
	 */
	private void showFirstTutorial() {
		inputEnabled = false;
		Activity activity = GameManager.getInstance().getMainActivity();
		activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_1).setVisibility(View.VISIBLE);;
		activity.findViewById(R.id.select_car_tutorial_1).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
	}
	
	/**
	 * Price is the car speed value scaled by the buy discount percent, truncated to int: speed
	 * 5000 at 80 gives 4000. The negated price goes to spendCurrency, as in the upgrade path, and
	 * the same price is reported as a single purchase.
	 */
	final void reportCarPurchase() {
		int rentCost = (int) ((BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId).getSpeed()) * (GameManager.getStatValue(DiscountType.EDISCOUNT_BUY_MOTOR) / 100f));
		GameManager.spendCurrency(-rentCost);
		String reportString = String.format("车辆购买：%s", GameUtil.getCarNameByIndex(PlayerInit.getInstance().selectedCharacterId));
		Report.item.onPurchase(reportString, 1, rentCost);
	}
	
	/**
	 * With no pending page, or PAGE_MAIN as the pending page, goes to map selection from this
	 * page; any other pending page is opened directly with no source page. The pending page is
	 * cleared once it has been used.
	 */
	private void returnToMap() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		if ( pendingPage != null )  {
			if ( pendingPage == PageType.PAGE_MAIN ) {
				activity.switchPage(currentPage, PageType.PAGE_SELECT_MAP);
				pendingPage = null;
			} else {
				activity.switchPage(null, pendingPage);
				pendingPage = null;
			}
		} else {
			activity.switchPage(currentPage, PageType.PAGE_SELECT_MAP);
		}
	}

	/**
	 * All eight slots are drawn with the normal background, then the slot of the selected car gets
	 * the highlighted one. The selected id indexes the fixed array directly, so it has to lie
	 * between 0 and 7.
	 */
	private void updateCarSlots() {
		final int[] cars = {R.id.select_car_idx_1, R.id.select_car_idx_2, R.id.select_car_idx_3, R.id.select_car_idx_4, R.id.select_car_idx_5, R.id.select_car_idx_6, R.id.select_car_idx_7, R.id.select_car_idx_8};
		MainActivity activity = GameManager.getInstance().getMainActivity();
		for(int i = 0;i < cars.length;i++){
			if(activity.findViewById(cars[i]) != null) {
				activity.findViewById(cars[i]).setBackgroundResource(R.drawable.select_car_top_down);
			}
		}
		// Only the highlight step is guarded by this null check; slots missing from the layout are
		// skipped.
		if(activity.findViewById(cars[PlayerInit.getInstance().selectedCharacterId]) != null)
		activity.findViewById(cars[PlayerInit.getInstance().selectedCharacterId]).setBackgroundResource(R.drawable.select_car_top_up);
	}

	/**
	 * Redraws the three attribute bars, the special-attribute icons with their animated stars, and
	 * the level text for the selected car. It stops early when the current layout lacks any
	 * required view, so later sections may be left as they were.
	 */
	final void updateAttributeBars() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		PlayerData save = PlayerInit.getInstance();
		ViewGroup bars1 = (ViewGroup)activity.findViewById(R.id.select_car_bar1);
		ViewGroup bars2 = (ViewGroup)activity.findViewById(R.id.select_car_bar2);
		ViewGroup bars3 = (ViewGroup)activity.findViewById(R.id.select_car_bar3);
		ViewGroup lights1 = (ViewGroup)activity.findViewById(R.id.select_car_attri1_light);
		ViewGroup lights2 = (ViewGroup)activity.findViewById(R.id.select_car_attri2_light);
		ViewGroup lights3 = (ViewGroup)activity.findViewById(R.id.select_car_attri3_light);
		ViewGroup bars1_bg = (ViewGroup)activity.findViewById(R.id.select_car_bar1_bg);
		ViewGroup bars2_bg = (ViewGroup)activity.findViewById(R.id.select_car_bar2_bg);
		ViewGroup bars3_bg = (ViewGroup)activity.findViewById(R.id.select_car_bar3_bg);
		
		// The bars are looked up in the inflated layout, so a layout without them ends the refresh
		// here.
		if ( bars1 == null || bars2 == null || bars3 == null || bars1_bg == null || bars2_bg == null || bars3_bg == null) return;
		
		// Clears the flag before playing, so the effect runs only once for each upgrade even if
		// the bars are redrawn again.
		if (upgradePending) {
			upgradePending = false;
			playUpgradeAnimation(PlayerInit.getInstance().getTrackRecord(PlayerInit.getInstance().selectedCharacterId));
		}
		// The config values are truncated to int and used as the base length of each bar;
		// updateAttributeBar adds the upgrade level on top.
		updateAttributeBar(bars1, (int)(BossRegistry.allCars.get(save.selectedCharacterId).getRatio()), bars1_bg, lights1);
		updateAttributeBar(bars2, (int)(BossRegistry.allCars.get(save.selectedCharacterId).getScale()), bars2_bg, lights2);
		updateAttributeBar(bars3, (int)(BossRegistry.allCars.get(save.selectedCharacterId).getOffset()), bars3_bg, lights3);
		
		ImageView attribute_icon_left = (ImageView)activity.findViewById(R.id.select_car_attribute_icon_1);
		TextView attribute_desc_left = (TextView)activity.findViewById(R.id.select_car_attribute_desc_1);
		View attribute_light_left = activity.findViewById(R.id.select_car_attribute_bg_1);

		ImageView attribute_icon_right = (ImageView)activity.findViewById(R.id.select_car_attribute_icon_2);
		TextView attribute_desc_right = (TextView)activity.findViewById(R.id.select_car_attribute_desc_2);
		View attribute_light_right = activity.findViewById(R.id.select_car_attribute_bg_2);
		
		// 特殊属性文字描述
		if ( attribute_light_left == null || attribute_light_right == null 
				|| attribute_icon_left == null || attribute_desc_left == null 
				|| attribute_icon_right == null || attribute_desc_right == null
				) return;
		
		// GameUtil fills and shows or hides both icon and description pairs; its return value
		// decides whether the special-attribute marker is shown below.
		boolean isSpecial  = GameUtil.showAttributeInfo(attribute_icon_left, attribute_desc_left, attribute_icon_right, attribute_desc_right, save.selectedCharacterId);
		
		ImageView star1l = (ImageView)activity.findViewById(R.id.select_car_attribute_star_1_1);
		ImageView star1r = (ImageView)activity.findViewById(R.id.select_car_attribute_star_1_2);
		ImageView star2l = (ImageView)activity.findViewById(R.id.select_car_attribute_star_2_1);
		ImageView star2r = (ImageView)activity.findViewById(R.id.select_car_attribute_star_2_2);
		
		if (star1l == null || star1r == null || star2l == null || star2r == null) return;
		
		// Each star pair and glow follows the visibility GameUtil gave its icon, each star getting
		// its own index for playGoldAnimation.
		if (attribute_icon_left.getVisibility() == View.VISIBLE) {
			star1l.setVisibility(View.VISIBLE);
			star1r.setVisibility(View.VISIBLE);
			GameUtil.playGoldAnimation(activity, star1l, 1);
			GameUtil.playGoldAnimation(activity, star1r, 2);
			attribute_light_left.setVisibility(View.VISIBLE);
		} else {
			star1l.clearAnimation();
			star1r.clearAnimation();
			
			star1l.setVisibility(View.INVISIBLE);
			star1r.setVisibility(View.INVISIBLE);
			attribute_light_left.setVisibility(View.INVISIBLE);
		}
		
		if (attribute_icon_right.getVisibility() == View.VISIBLE) {
			star2l.setVisibility(View.VISIBLE);
			star2r.setVisibility(View.VISIBLE);
			GameUtil.playGoldAnimation(activity, star2l, 3);
			GameUtil.playGoldAnimation(activity, star2r, 4);
			attribute_light_right.setVisibility(View.VISIBLE);
		} else {
			// For the right pair, the listeners are detached before clearAnimation, so nothing
			// attached to the old gold animation reacts to the clear.
			Animation anim = star2l.getAnimation();
			if ( anim != null ) anim.setAnimationListener(null);

			Animation anim2 = star2r.getAnimation();
			if ( anim2 != null ) anim2.setAnimationListener(null);
			
			star2l.clearAnimation();
			star2r.clearAnimation();
			
			star2l.setVisibility(View.INVISIBLE);
			star2r.setVisibility(View.INVISIBLE);
			attribute_light_right.setVisibility(View.INVISIBLE);
		}
		
		if ( activity.findViewById(R.id.special_attribute) != null ) {
			if ( isSpecial ) {
				activity.findViewById(R.id.special_attribute).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.special_attribute).setVisibility(View.INVISIBLE);
			}
			
			// Level offset from GameUtil, added to the number derived from the car's price list
			// below.
			int attrLevel = GameUtil.getAttributeLevel(save.selectedCharacterId);
			
			if ( activity.findViewById(R.id.car_level_layout) != null ) {
				activity.findViewById(R.id.car_level_layout).setVisibility(View.VISIBLE);
				
				int levels = 0;
				
				// Finds the config whose priority equals the selected id and takes the length of
				// its upgrade price list; levels stays 0 if none matches.
				for (int i = 0; i < BossRegistry.allCars.size(); ++i) {
					TrackConfig t = BossRegistry.allCars.get(i);
					
					if (t.getPriority() == save.selectedCharacterId) {
						levels = t.lowValues.size();
						
						break;
					}
				}
				
				TextView level = (TextView) activity.findViewById(R.id.car_level_text);
				
				if ( level != null ) {					
					// Example: a price list of 5 entries and attrLevel 2 gives 6 - 5 + 2 = 3,
					// shown as "Lv: 3 / 6".
					level.setText("Lv: " + (6 - levels + attrLevel) + " / 6");
				}
			}
		}
	}

	/**
	 * Sets the banner picture for the selected car, flies it in from the left and flashes the
	 * light behind it. It uses the same eight-entry indexing as updateCarSlots.
	 */
	private void updateCarNameLevel() {
    	MainActivity activity = GameManager.getInstance().getMainActivity();
		ImageView car_name_level = (ImageView)activity.findViewById(R.id.car_name_level);
		if ( car_name_level != null ) {
			int selectedCharacterId = PlayerInit.getInstance().selectedCharacterId;
			final int[] ids_of_car_names_in_view = {R.drawable.car_1_name_level, R.drawable.car_2_name_level,
					R.drawable.car_3_name_level, R.drawable.car_4_name_level, R.drawable.car_5_name_level, 
					R.drawable.car_6_name_level, R.drawable.car_7_name_level, R.drawable.car_8_name_level};
			car_name_level.setBackgroundResource(ids_of_car_names_in_view[selectedCharacterId]);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_left);
			if ( anim != null ) {
				car_name_level.startAnimation(anim);
			}
			
			Animation car_name_level_blink_anim = AnimationUtils.loadAnimation(activity, R.anim.quick_flash);
			if ( car_name_level_blink_anim != null ) {
				View car_name_level_blink = activity.findViewById(R.id.car_name_level_light);
				if ( car_name_level_blink != null ) car_name_level_blink.startAnimation(car_name_level_blink_anim);
			}
		}
	}

	/**
	 * Chooses one of four states for the strengthen area. All related widgets are hidden first,
	 * and only the ones for the current state are shown again, so no state leaves stale widgets
	 * behind.
	 */
	final void updateStrengthButton() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
        
		int currentCarId = PlayerInit.getInstance().selectedCharacterId;
		
		TrackConfig carRecord = BossRegistry.findCar(currentCarId);
		
		// An id with no matching config leaves the area untouched.
		if ( carRecord == null ) return;
		
		boolean isStageCompleted = PlayerInit.getInstance().isTrackOwned(currentCarId);
		
		View car_streng_bg = activity.findViewById(R.id.car_streng_bg);
		RelativeButton btnStreng = (RelativeButton)activity.findViewById(R.id.select_car_streng);
		TextView car_streng_gold = (TextView)activity.findViewById(R.id.car_streng_price);
		View rentCarButton = activity.findViewById(R.id.select_car_streng_free);
		ImageView rentCarText = (ImageView)activity.findViewById(R.id.select_car_streng_free_func);
		TextView rent_car_card_amount_text = (TextView)activity.findViewById(R.id.car_card_amount);
		RelativeLayout rent_car_card_amount_layout = (RelativeLayout)activity.findViewById(R.id.card_amount_layout);
		RelativeButton btnFullStreng = (RelativeButton)activity.findViewById(R.id.select_car_strenged);
		ImageView card_type = (ImageView)activity.findViewById(R.id.card_type);
		View car_streng_gold_layout = activity.findViewById(R.id.car_streng_gold_layout);
		View btnRented = activity.findViewById(R.id.select_car_rented);
		if ( car_streng_bg == null || btnStreng == null || car_streng_gold == null || rentCarButton == null || rentCarText == null
				|| rent_car_card_amount_text == null || rent_car_card_amount_layout == null
				|| btnFullStreng == null || card_type == null || car_streng_gold_layout == null
				|| btnRented == null) return;
		
		car_streng_bg.setVisibility(View.INVISIBLE);
		car_streng_gold_layout.setVisibility(View.INVISIBLE);
		btnStreng.setVisibility(View.INVISIBLE);
		rentCarButton.setVisibility(View.INVISIBLE);
		card_type.setVisibility(View.INVISIBLE);
		btnFullStreng.setVisibility(View.INVISIBLE);
		rent_car_card_amount_layout.setVisibility(View.INVISIBLE);
		btnRented.setVisibility(View.INVISIBLE);

		// The car is not owned, so only rent controls can appear: a fixed "rented" badge if
		// renting is active, otherwise a rent button when rent cards of the car's grade are in
		// stock.
		if ( !isStageCompleted ) {
			if ( GameUtil.isItemActive(currentCarId) ) { //已经租用
				car_streng_bg.setVisibility(View.VISIBLE);
				btnRented.setVisibility(View.VISIBLE);
				btnRented.setClickable(false);
				btnRented.setFocusable(false);
			} else { // 未租用租用
				// Count of the rent card kind that matches the car's grade; at zero the whole area
				// stays hidden.
				int count = PlayerInit.getInstance().getItemValue(carRecord.type);
				if ( count > 0 ) {
					car_streng_bg.setVisibility(View.VISIBLE);
					DebugLog.log("XZhJ", String.format("Log.拥有租车卡%s%s张", carRecord.type, count));

					btnStreng.setVisibility(View.VISIBLE);
					rentCarButton.setVisibility(View.VISIBLE);
					rentCarText.setBackgroundResource(R.drawable.button_text_rent_car);
				
					btnStreng.setBackgroundResource(R.drawable.select_car_streng_rent);
					
					rent_car_card_amount_layout.setVisibility(View.VISIBLE);
					rent_car_card_amount_text.setText("" + count);
					// getCardIcon returns 0 for a grade or mode it does not know, which leaves the
					// card badge hidden.
					int icon = getCardIcon(UpgradeMode.RENT, carRecord.type);
					if ( icon > 0 ) {
						card_type.setVisibility(View.VISIBLE);
						card_type.setBackgroundResource(icon);
					}
				}
			}
		} else { // 租用的
			car_streng_bg.setVisibility(View.VISIBLE);
			
			UpgradeRecord record = PlayerInit.getInstance().getTrackRecord(currentCarId);
			if ( record == null ) return;
			
			// The level has reached the size of the price list, so the car is fully upgraded. A
			// MULTIPLY filter of 0xFF808080 scales each color channel by about half, dimming the
			// button.
			if ( record.getLevel() >= carRecord.lowValues.size() ) {
				btnFullStreng.setVisibility(View.VISIBLE);
				Drawable dw = btnFullStreng.getBackground();
				if ( dw != null ) dw.setColorFilter(0xFF808080, PorterDuff.Mode.MULTIPLY);
			} else {
				btnStreng.setVisibility(View.VISIBLE);
				btnStreng.setBackgroundResource(R.drawable.select_car_streng);
				rentCarText.setBackgroundResource(R.drawable.button_text_enhance);
				// A free upgrade card of the car's grade with days left takes priority over a gold
				// price; its remaining count is shown instead of a cost.
				RentRecord r = findRentRecord(carRecord.type);
				if ( r != null && r.getRentDays() != 0 ) {
					rentCarButton.setVisibility(View.VISIBLE);
					rentCarText.setBackgroundResource(R.drawable.button_text_enhance);
					rent_car_card_amount_layout.setVisibility(View.VISIBLE);
					rent_car_card_amount_text.setText("" + r.getRentDays());
					int icon = getCardIcon(UpgradeMode.FREE_UPGRADE, r.getRentType());
					if ( icon > 0 ) {
						card_type.setVisibility(View.VISIBLE);
						card_type.setBackgroundResource(icon);
					}
				} else {
					// The price for the next level is read at the current level index: for level 2
					// with entries 500, 800 and 1200 it is 1200, and an 80 percent upgrade
					// discount shows 960.
					int basePrice = carRecord.lowValues.get(record.getLevel()).intValue();
					rentCarText.setBackgroundResource(R.drawable.button_text_enhance);
					int upgradeCost = (int)(basePrice * (GameManager.getStatValue(DiscountType.EDISCOUNT_UPGRADE_MOTOR) / 100f));
					car_streng_gold.setText(upgradeCost + "");
					car_streng_gold_layout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Shows either the normal duobao button or its tutorial copy, whichever is in use, and starts
	 * the frame animation on the one shown. A background that is not an AnimationDrawable stays
	 * still.
	 */
	private void updateDuobaoButton() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
		RelativeButton duobaoBtn = (RelativeButton)activity.findViewById(R.id.duobao);
		View duobaoTutorialBtn = (View)activity.findViewById(R.id.select_car_tutorial_duobao);
		if ( duobaoBtn == null || duobaoTutorialBtn == null ) return;
		
		View texView = duobaoBtn;
		if ( duobaoTutorialBtn.getVisibility() == View.VISIBLE ) {
			texView = duobaoTutorialBtn;
			duobaoBtn.setVisibility(View.INVISIBLE);
		} else {
			duobaoBtn.setVisibility(View.VISIBLE);
		}
		
		Drawable d = texView.getBackground();
    	if ( d instanceof AnimationDrawable ) {
    		((AnimationDrawable)d).start();
    	}
	}
	
	/**
	 * Sets the main action button to "buy" with a price for cars not owned, or to "continue" for
	 * owned ones, and sets the lock panel that shows the unlock condition.
	 */
	private void updateBuyButton() {
		MainActivity activity = GameManager.getInstance().getMainActivity();

		// Sets the renderer back to the normal shader each time the buy button is refreshed.
		activity.renderer.setShader(UI3DRenderer.SHADER_TYPE.NORMAL);
		
		ImageView2 buyicon = (ImageView2)activity.findViewById(R.id.button_text);
		ImageView2 buylabel = (ImageView2)activity.findViewById(R.id.cost_img);
		TextView2 buycost = (TextView2)activity.findViewById(R.id.cost_text);
		RelativeLayout lock = (RelativeLayout)activity.findViewById(R.id.select_car_lock);

		UpgradeRecord record = PlayerInit.getInstance().getSelectedTrack();
		if ( record == null ) return;
		
		// The lock shows only while the selected track record is not equipped; owned cars force it
		// hidden below.
		int visiable = (record.isEquipped()?View.INVISIBLE:View.VISIBLE);
		
		if ( !GameUtil.isItemOwned(PlayerInit.getInstance().selectedCharacterId) ) { // 未买
			
			if ( buyicon != null ) {
				buyicon.setBackgroundResource(R.drawable.button_text_buy);
			}
			
			// Same price formula as reportCarPurchase and buyCar, so the shown price matches what
			// is charged.
			int rentCost = (int)((BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId).getSpeed()) * (GameManager.getStatValue(DiscountType.EDISCOUNT_BUY_MOTOR) / 100f));
			if ( buycost != null ) {
				buycost.setVisibility(View.VISIBLE);
				buycost.setText("x" + rentCost);
			}
			
			if ( buylabel != null ) {
				buylabel.setVisibility(View.VISIBLE);
			}
		} else {
			if ( buyicon != null ) {
				buyicon.setBackgroundResource(R.drawable.button_text_continue);
			}
			
			if ( buylabel != null ) {
				buylabel.setVisibility(View.INVISIBLE);
			}
			
			if ( buycost != null ) {
				buycost.setVisibility(View.INVISIBLE);
			}
			
			visiable = View.INVISIBLE;
		}
		
		if ( lock != null ) {
			lock.setVisibility(visiable);
			
			if ( lock.getVisibility() == View.VISIBLE ) {
				TrackConfig cr = BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId);
				// isEnabled picks the kind of unlock hint: a level picture built from the config's
				// minimum level and count, or a star count taken from the config's maximum level.
				boolean isCharacter  = cr.isEnabled();
				if ( activity.findViewById(R.id.unlock_car_map) != null ) {
					activity.findViewById(R.id.unlock_car_map).setVisibility( (isCharacter ? View.VISIBLE : View.INVISIBLE));
				}
				if ( activity.findViewById(R.id.unlock_car_star) != null ) {
					activity.findViewById(R.id.unlock_car_star).setVisibility( (!isCharacter ? View.VISIBLE : View.INVISIBLE));
				}
				if ( isCharacter ) {
					int background = LevelManager.getInstance().getLevelDef(cr.getMinLevel(), cr.getCount()).getIconRes();
					if ( activity.findViewById(R.id.unlock_car_map_img) != null ) 
						activity.findViewById(R.id.unlock_car_map_img).setBackgroundResource(background);
				} else {
					int starsNeeded = cr.getMaxLevel();
					if ( activity.findViewById(R.id.unlock_car_star_amount) != null ) 
						((TextView)activity.findViewById(R.id.unlock_car_star_amount)).setText("x" + starsNeeded);
				}
			}
		}
	}
    
    /**
     * Hides the left arrow on the first car and the right arrow on the last; with a single car,
     * index 0 takes the first branch, so the right arrow stays visible.
     */
    private void updateArrows() {
    	MainActivity activity = GameManager.getInstance().getMainActivity();
		View arrowLeft = activity.findViewById(R.id.select_car_left);
		View arrowRight = activity.findViewById(R.id.select_car_right);
		
		if(arrowLeft == null || arrowRight == null) {
			return;
		}
        
        if (carIndex == 0) {
            arrowLeft.setVisibility(View.INVISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
        } else {
            if (carIndex == BossRegistry.allCars.size() - 1) {
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.INVISIBLE);
            } else {
                arrowLeft.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
            }
        }
    }

	/**
	 * Only three entry pictures exist, so selectedSkinId has to be 0, 1 or 2;
	 * ensureCharacterSelected resets a disabled skin to 0 before the page loads.
	 */
	private void updateCharacterEntry() {
    	MainActivity activity = GameManager.getInstance().getMainActivity();
		RelativeButton characterBtn = (RelativeButton)activity.findViewById(R.id.select_character_entry);
		int[] enties = {R.drawable.select_character_entry_afei, R.drawable.select_character_entry_wang, R.drawable.select_character_entry_luo};
		
		int selectedCharacterId = PlayerInit.getInstance().selectedSkinId;
		if ( characterBtn != null ) {
			characterBtn.setBackgroundResource(enties[selectedCharacterId]);
		}
	}
    
	/**
	 * After the first-car upgrade step: when car record 0 has reached level 15, it stores
	 * selectedIndex 9, saves, and opens guide dialog 4; otherwise it points the player at the
	 * character entry through the overlay.
	 */
	private void showUpgradeTutorial() {
		Activity activity = GameManager.getInstance().getMainActivity();
		CarRecord r = PlayerInit.getInstance().getCarRecord(0);
		if ( activity == null || activity.findViewById(R.id.tutorial_car_attribute_bg) == null) return;
		
		activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.GONE);
		// selectedIndex is saved before the dialog opens, so the step survives if the app stops
		// while the dialog is showing.
		if ( r.getLevel() >= 15 ) {
			PlayerInit.getInstance().selectedIndex = 9;
			BossRegistry.writePlayerData(activity);
			GuideDialogBuilder gdg = new GuideDialogBuilder(activity, 4, new CloseDialogCallback(this));
			gdg.createDialog().show();
		} else {
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_25).setVisibility(View.VISIBLE);
			
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
			activity.findViewById(R.id.select_car_tutorial_25).startAnimation(anim);
			activity.findViewById(R.id.select_car_tutoial_character).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Linear search of the reward entries that returns the first one with the same grade, or null
	 * when there is none.
	 */
	private RentRecord findRentRecord(Grade type) {
		for(RentRecord r : PlayerInit.getInstance().rewardEntries) {
			if(type == r.getRentType()) {
				return r;
			}
		}
		return null;
	}
	
	/**
	 * Moves from the attribute guide to the arrow guide, turning input back on so the guided arrow
	 * click is accepted. It does nothing if the attribute guide view is absent.
	 */
	private void showRightTutorial(Activity activity) {
		View e = activity.findViewById(R.id.tutorial_car_attribute_bg);
		if(e != null) {
			e.setVisibility(View.GONE);
			activity.findViewById(R.id.tutorial_car_attribute_1).clearAnimation();
			activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(View.GONE);
			e = activity.findViewById(R.id.tutorial_layout);
			if(e != null) {
				inputEnabled = true;
				e.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.select_car_tutorial_right).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.select_car_tutorial_18).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.select_car_tutorial_18).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
				ImageView r1 = (ImageView)activity.findViewById(R.id.select_car_tutorial_right_1);
				ImageView r2 = (ImageView)activity.findViewById(R.id.select_car_tutorial_right_2);
				ImageView l1 = (ImageView)activity.findViewById(R.id.select_car_left_1);
				ImageView l2 = (ImageView)activity.findViewById(R.id.select_car_left_2);
				if((r1 == null || l1 == null || r2 == null || l2 == null)) {
					return;
				}
				animateSlide(activity, r1, r2);
				animateSlide(activity, l2, l1);
			}
		}
	}

	// Two alpha animations hand over to each other, so the two arrow images blink in turn.
	private void animateSlide(Activity activity, final ImageView r1, final ImageView r2) {
		// Two separate instances are needed because each holds the listener that starts the other
		// one on the other image.
		final Animation a1 = AnimationUtils.loadAnimation(activity, R.anim.select_car_slide_alpha);
		final Animation a2 = AnimationUtils.loadAnimation(activity, R.anim.select_car_slide_alpha);
		a1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				r1.startAnimation(a2);
			}
		});
		a2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				r2.startAnimation(a1);
			}
		});
		// The loop starts with a2 on r1; after that it alternates between the images until the
		// animations are cleared.
		r1.startAnimation(a2);
	}

	/**
	 * Grants one rent card each of grades C, B and A, adds an upgrade entry for car 0, saves, then
	 * shows guide dialog 5.
	 */
	private void grantRentCards(Context context) {
		GameManager.grantItem(ItemType.E_C_RENT_CARD, 1, 0);
		GameManager.grantItem(ItemType.E_B_RENT_CARD, 1, 0);
		GameManager.grantItem(ItemType.E_A_RENT_CARD, 1, 0);
		PlayerInit.getInstance().addUpgradeEntry(0);
		BossRegistry.writePlayerData(context);
		GuideDialogBuilder gdg = new GuideDialogBuilder(context, 5, new ClearDialogCallback(this));
		gdg.createDialog().show();
	}
	
	/**
	 * Bar width is (base length + level) out of 15, scaled to 216 pixels. With 5 price entries and
	 * a base of 4, the background is 9 / 15 * 216 = 129; at level 2 the filled bar is 6 / 15 * 216
	 * = 86.
	 */
	private void updateAttributeBar(ViewGroup bars, int whiteBarLength, ViewGroup bars_bg, ViewGroup lights){
		TrackConfig carRecord = BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId);
		UpgradeRecord r = PlayerInit.getInstance().findTrackRecord(carRecord);
		int orangeBarLength = r != null ? r.getLevel() : 0;
		
		ImageView2 whiteBar_bg = (ImageView2)bars_bg.findViewById(R.id.select_car_attri_length_center_alpha);
		int width = (int)((carRecord.lowValues.size() + whiteBarLength) / 15f * 216);
		whiteBar_bg.getLayoutParams().width = width;
		
		ImageView2 whiteBar = (ImageView2)bars.findViewById(R.id.select_car_attri_length_center);
		width = (int)((orangeBarLength + whiteBarLength) / 15f * 216);
		whiteBar.getLayoutParams().width = width;
		
		updateBarLight(lights, orangeBarLength, carRecord, r.isBought());
	}

	/**
	 * Acts only while the last car is shown. If that car is owned or rented, the strengthen step
	 * is skipped and the shop step is shown at once, with selectedIndex set to 102.
	 */
	private void showStrengthTutorial(Activity activity) {
		if(carIndex == BossRegistry.allCars.size() - 1 ) {
			activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_19).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_19).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
			if (PlayerInit.getInstance().isTrackOwned(carIndex) || (GameUtil.isItemActive(carIndex))) {
				PlayerInit.getInstance().isFavorite = true;
				PlayerInit.getInstance().selectedIndex = 102;
				showShopTutorial(activity);
			}
		}
	}
    
    /**
     * Shows the new-player dialog once, only when the player data is not locked, the page was
     * entered from PAGE_MAIN and the ready flag is still false. It returns true when shown, so
     * loadPendingDialog skips the luck prize.
     */
    private boolean showWelcomeDialog(Context context) {
		if(!PlayerInit.getInstance().isLocked){
			if((pendingPage == PageType.PAGE_MAIN)) {
				if(!AppInitializer.isReady){
					NewPlayerDialogBuilder npdb = new NewPlayerDialogBuilder(context);
					npdb.createDialog().show();
					AppInitializer.isReady = true;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same price formula as updateBuyButton; the payment result comes back through
	 * RentCarPayCallback with the car index.
	 */
	private void buyCar(int index) {
		MainActivity mtivity = GameManager.getInstance().getMainActivity();
		int rentCost = (int)((BossRegistry.allCars.get(index).getSpeed()) * (GameManager.getStatValue(DiscountType.EDISCOUNT_BUY_MOTOR) / 100f));
		com.telmevex.thirdparty.pay.PayManager.getInstance().payWithFallback(mtivity, GameUtil.toCarId(index), 1, rentCost, new RentCarPayCallback(this, index));
	}

	/**
	 * Switches from the strengthen bubble to the shop bubble and its next button; onClick ends it
	 * on the "next" tag.
	 */
	void showShopTutorial(Activity activity) {
		inputEnabled = false;
		View bg = activity.findViewById(R.id.tutorial_car_attribute_bg);
		if(bg != null) {
			bg.setVisibility(View.GONE);
			activity.findViewById(R.id.select_car_tutorial_19).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_19).setVisibility(View.GONE);
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_20).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_20).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
		}
	}
	
	private boolean hasPendingReward(Context context) {
		// The check has no effect; this always reports no pending reward.
		if(PlayerInit.getInstance().getDefaultSpeed() > 0) {
		}
		return false;
	}
    
    /**
     * Payment by money for the car's mapped id; RentPayResult keeps the index for the result.
     */
    private void purchaseCarWithMoney(int index) {
    	RentPayResult holder = new RentPayResult(this, index);
		MainActivity mtivity = GameManager.getInstance().getMainActivity();
		com.telmevex.thirdparty.pay.PayManager.getInstance().payWithResult(mtivity, GameUtil.toCarId(index), holder);
	}
    
    /**
     * Marks the track as bought and saves. The refresh is posted to the decor view so it runs on
     * the UI thread after the current work, then the account level is reported.
     */
    void unlockCar(int index) {
    	MainActivity context = GameManager.getInstance().getMainActivity();
		PlayerInit.getInstance().buyTrack(context, index);
		BossRegistry.writePlayerData(context);
		context.getWindow().getDecorView().post(new RefreshSelectedCarTask(this));
		Report.account.setLevel(GameSession.getTier());
	}
    
    /**
     * Only way the shown code sets carIndex from a caller, keeping it and selectedCharacterId the
     * same.
     */
    private void setCurrentCar(int i) {
    	carIndex = i;
        PlayerInit.getInstance().selectedCharacterId = carIndex;
    }
    
    /**
     * Acts only on two buy states: gold goes to buyCar, and money goes to purchaseCarWithMoney
     * when the car's delay value is above zero. Other states return without effect.
     */
    void purchaseCar(int i) {
    	UnlockResult result = GameUtil.getBuyState(i);
		if ( UnlockResult.YES_WITH_GOLD == result ) {
			this.buyCar(i);
		} else if ( UnlockResult.YES_WITH_MONEY == result ){
			TrackConfig config = BossRegistry.allCars.get(i);
			int mustwatchResource = config.getDelay();
			if (mustwatchResource > 0) {
				this.purchaseCarWithMoney(i);
				return;
			}
		}	
    }

	private void reportUpgradeClick() {
    	MainActivity context = GameManager.getInstance().getMainActivity();
    	Report.event.onEvent(context, "点击强化道具按钮", null);
	}
    
    /**
     * The right pair starts on right_1 and the left pair on left_2, so the two sides move toward
     * opposite ends.
     */
    private void startArrowAnimations() {
    	MainActivity activity = GameManager.getInstance().getMainActivity();
		ImageView arrow_two_line_right_1 = (ImageView)activity.findViewById(R.id.select_car_right_1);
		ImageView arrow_two_line_right_2 = (ImageView)activity.findViewById(R.id.select_car_right_2);
		ImageView arrow_two_line_left_1 = (ImageView)activity.findViewById(R.id.select_car_left_1);
		ImageView arrow_two_line_left_2 = (ImageView)activity.findViewById(R.id.select_car_left_2);
		if((arrow_two_line_right_1 == null || arrow_two_line_left_1 == null || arrow_two_line_right_2 == null || arrow_two_line_left_2 == null)) {
			return;
		}
		animateSlide(activity, arrow_two_line_right_1, arrow_two_line_right_2);
		animateSlide(activity, arrow_two_line_left_2, arrow_two_line_left_1);
    }
    
    /**
     * Clearing each image stops the alternating loop that animateSlide started.
     */
    private void stopArrowAnimations() {
    	Activity activity = GameManager.getInstance().getMainActivity();
		if(activity == null) {
			return;
		}
		ImageView arrow_two_line_right_1 = (ImageView)activity.findViewById(R.id.select_car_right_1);
		ImageView arrow_two_line_right_2 = (ImageView)activity.findViewById(R.id.select_car_right_2);
		ImageView arrow_two_line_left_1 = (ImageView)activity.findViewById(R.id.select_car_left_1);
		ImageView arrow_two_line_left_2 = (ImageView)activity.findViewById(R.id.select_car_left_2);
		if(arrow_two_line_right_1 == null || arrow_two_line_right_2 == null || arrow_two_line_left_1 == null || arrow_two_line_left_2 == null) {
			return;
		}
		arrow_two_line_right_1.clearAnimation();
		arrow_two_line_right_2.clearAnimation();
		arrow_two_line_left_1.clearAnimation();
		arrow_two_line_left_2.clearAnimation();
    }

	/**
	 * Any guided arrow press jumps straight to the last car, then closes the arrow guide and opens
	 * guide dialog 2.
	 */
	private void onTutorialFinish() {
		carIndex = BossRegistry.allCars.size() - 1;
		showCar(carIndex);
		Activity activity = GameManager.getInstance().getMainActivity();
		if(activity.findViewById(R.id.select_car_tutorial_right) != null) {
			activity.findViewById(R.id.select_car_tutorial_right).setVisibility(View.GONE);
			activity.findViewById(R.id.select_car_tutorial_right_1).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_right_2).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_18).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_18).setVisibility(View.GONE);
			inputEnabled = false;
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.GONE);
			GuideDialogBuilder gdg = new GuideDialogBuilder(activity, 2, new LastCarTutorialCallback(this));
			gdg.createDialog().show();
		}
	}

	final void showLastCarTutorial() {
		showStrengthTutorial(GameManager.getInstance().getMainActivity());
	}

	/**
	 * Runs from loadPendingDialog and each timer tick, but one pass per load because of
	 * tutorialChecked. While the store dialog is open it returns before setting the flag, so it
	 * tries again on the next tick. selectedIndex picks the guided action.
	 */
	private void checkTutorialState() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		if(tutorialChecked || !activity.isActive) {
			return;
		}
    	if (!StoreScreen.dialogOpen) {
    		checkPendingTutorial();
    		int idx = PlayerInit.getInstance().selectedIndex;
    		// When the player has already reached the last car, that car stays shown; otherwise
    		// the view restarts at car 0 with the arrow guide.
    		if(idx == 6) {
    			if(savedIndex == BossRegistry.allCars.size() - 1) {
    				carIndex = savedIndex;
    			} else {
    				carIndex = 0;
    				showRightTutorial(activity);
    			}
    			showCar(carIndex);
    		} else if(idx == 3) {
    			hasPendingDialog = true;
    			dialog = new GuideDialogBuilder(activity, 1, new ResetDialogCallback(this)).createDialog();
    			dialog.show();
    		} else if(idx == 4) {
    			showFirstTutorial();
    		} else if(idx == 9 || idx == 402) {
    			hasPendingDialog = true;
    			GuideDialogBuilder gdg = new GuideDialogBuilder(activity, 4, new RefreshDialogCallback(this));
    			gdg.createDialog().show();
    		} else if((idx > 201 && idx <= 208) || idx == 5) {
    			SubLevelProgress record = LevelManager.getInstance().getSubLevelProgress(1, 1);
    	        int stars = record == null ? 0 : record.getStars();
    			if(stars > 0) {
    				hasPendingDialog = true;
    				PlayerInit.getInstance().selectedIndex = 6;
    				GameManager.grantItem(ItemType.E_A_RENT_CARD, 1, 0);
    				showRightTutorial(activity);
    			}
    		} else if(idx == 23) {
    			hasPendingDialog = true;
    			showRightTutorial(activity);
    		} else if(idx == 6) {
    			hasPendingDialog = true;
    			carIndex = BossRegistry.allCars.size() - 1;
    			showCar(carIndex);
    			showStrengthTutorial(activity);
    		}
    		tutorialChecked = true;
    	}
    }
    
	/**
	 * Reads a float from the private "menuCamera" preferences, returning def when the key is
	 * missing.
	 */
	protected float getFloatPref(final String key, float def) {
		return GameManager.getInstance().getMainActivity()
				.getSharedPreferences("menuCamera", Activity.MODE_PRIVATE)
				.getFloat(key, def);
	}

	/**
	 * Maps a card grade and mode to a small icon resource; an unknown grade or mode gives 0. grade
	 * must not be null, because switching on a null enum throws NullPointerException.
	 */
	protected int getCardIcon(UpgradeMode mode, Grade grade) {
		int icon = 0;
		switch(grade) {
		case A:
			if(mode == UpgradeMode.RENT) {
				icon = R.drawable.game_card_rent_a_small;
			} else if(mode == UpgradeMode.FREE_UPGRADE) {
				icon = R.drawable.game_card_moto_upgrade_a_small;
			}
			break;
		case B:
			if(mode == UpgradeMode.RENT) {
				icon = R.drawable.game_card_rent_b_small;
			} else if(mode == UpgradeMode.FREE_UPGRADE) {
				icon = R.drawable.game_card_moto_upgrade_b_small;
			}
			break;
		case C:
			if(mode == UpgradeMode.RENT) {
				icon = R.drawable.game_card_rent_c_small;
			} else if(mode == UpgradeMode.FREE_UPGRADE) {
				icon = R.drawable.game_card_moto_upgrade_c_small;
			}
			break;
		case D:
			if(mode == UpgradeMode.RENT) {
				icon = R.drawable.game_card_rent_d_small;
			} else if(mode == UpgradeMode.FREE_UPGRADE) {
				icon = R.drawable.game_card_moto_upgrade_d_small;
			}
			break;
		default: break;
		}
		return icon;
	}

	/**
	 * Same refreshes as showCar except the currency and duobao ones, in a different order.
	 */
	public void selectCar(int i) {
		setCurrentCar(i);
		startArrowAnimations();
		updateStrengthButton();
		updateArrows();
		updateAttributeBars();
		updateCarNameLevel();
		updateBuyButton();
    	updateCarSlots();
    	updateCharacterEntry();
	}

	/**
	 * Per-frame work: hourly refresh check, random-enemies button pulse, duobao pulse, idle click
	 * unlock and tutorial check, in that order.
	 */
	@Override
	protected void updateTimers(long delta) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		super.updateTimers(delta);
		
		GameUtil.checkHourlyRefresh((Context) activity);
		
		// While the cooldown is over, the button pulses every 4000 ms; for example, at 16 ms per
		// tick the next pulse comes about 250 ticks later. Otherwise its animation is cleared and
		// it is hidden.
		if (GameUtil.isRandomEnemyCooldownOver() ) {
			randomEnemiesButton.setVisibility(View.VISIBLE);
			randomEnemiesTimer -= delta;
			if ( randomEnemiesTimer <= 0 ) {
				randomEnemiesTimer = 4000;
				randomEnemiesButton.startAnimation(randomEnemiesAnim);
			}
		} else {
			randomEnemiesButton.clearAnimation();
			randomEnemiesButton.setVisibility(View.INVISIBLE);
		}
		
		updatePulse(delta);
		
		idleTime += delta;
		// Both flags are set by loadPendingDialog; after more than 1000 ms of gathered time,
		// clicks are unlocked once.
		if ( waitingAnim && showingPage && idleTime > 1000 ) {
			clickLocked = false;
			showingPage = false;
		}
		
		checkTutorialState();
	}
	
	/**
	 * Before going back to the pending page, a selection that is not owned is replaced by
	 * savedIndex if that one is owned, otherwise by car 0. With no pending page it returns to the
	 * main page.
	 */
	public void onBackClick(View view) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		if ( pendingPage != null ) {
			if ( !GameUtil.isItemOwned(PlayerInit.getInstance().selectedCharacterId) ) {
				if ( GameUtil.isItemOwned(savedIndex) ) {
					PlayerInit.getInstance().selectedCharacterId = savedIndex;
				} else {
					PlayerInit.getInstance().selectedCharacterId = 0;
				}
			}
			activity.switchPage(null, pendingPage);
	        pendingPage = null;
		} else {
			activity.switchPage(null, PageType.PAGE_MAIN);
		}
	}
	
	/**
	 * Hidden first, then shown only for a bought car below its maximum level, with its left edge
	 * set to 14 pixels and the shared star animation started. updateAttributeBar passes isBought
	 * as the isEquipped flag.
	 */
	protected void updateBarLight(ViewGroup vp, int level, TrackConfig carRecord, boolean isEquipped) {
		vp.clearAnimation();
		vp.setVisibility(View.INVISIBLE);
		if ( !isEquipped || (level >= carRecord.lowValues.size())) {
			return;
		}
		ImageView2 attributeBase = (ImageView2)vp.findViewById(R.id.attri_light_left);
		vp.setVisibility(View.VISIBLE);
		
		attributeBase.getLayoutParams().width = 14;
		
		vp.startAnimation(starAnim);
	}

	protected void playUpgradeAnimation(UpgradeRecord r) {
		showUpgradeEffect(r);
		startAttributeLightAnim();
	}
	
	/**
	 * Page setup, in an order that matters: the skin id is checked before the character entry uses
	 * it as an index, animations and the random-enemies button are loaded before showCar and
	 * bindButtons use them, and savedIndex is taken after showCar settles the selection.
	 */
	@Override
	protected void loadPendingDialog() {
		ensureCharacterSelected();

		tutorialChecked = false;
		MainActivity activity = GameManager.getInstance().getMainActivity();
		activity.resetView(LayoutInflater.from(activity).inflate(R.layout.select_car, null));
		
		
		starAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_full_star);
		
		attributeLayout = (RelativeLayout2)activity.findViewById(R.id.car_attribute_layout_occupying);

		View parent = activity.findViewById(R.id.car_attribute_layout);
        Animation flyInFromBottomAnimation = AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_bottom);

		parent.startAnimation(flyInFromBottomAnimation);

		if ( zoomAnim == null ) {
			zoomAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_img_zoom);
		}
		
		randomEnemiesButton = activity.findViewById(R.id.random_enemies_button);
		randomEnemiesAnim = AnimationUtils.loadAnimation(activity, R.anim.random_enemies_anim);
		bindButtons();

		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// 检查敌车是否需要刷新
		if (PlayerInit.getInstance().isDirty) {
			GameUtil.showRandomEnemyDialog(0, activity);
		}
		
		// Boss and shop data load only when they are still null, so returning to the page reuses
		// them.
		if (BossRegistry.allBosses == null) {
			BossRegistry.loadBosses(activity.getApplicationContext());
		}
		if (BossRegistry.shopItems == null) {
			BossRegistry.loadShop(activity.getApplicationContext());
		}
		
		showCar(PlayerInit.getInstance().selectedCharacterId);
		
		activity.findViewById(R.id.gift_entry_light).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.gift_anim));
		
		savedIndex = PlayerInit.getInstance().selectedCharacterId;
		checkTutorialState();
		// The luck prize is drawn only when no dialog type is pending and neither the welcome
		// dialog nor a reward was shown.
		if (pendingDialogType == -1 
				&& !showWelcomeDialog((Context) activity)
				&& !hasPendingReward((Context) activity)
				) {
			LuckPage.drawLuckPrize();
		}
		
        // Arms the idle unlock in updateTimers, which clears clickLocked after about a second.
        waitingAnim = true;
        showingPage = true;
        super.loadPendingDialog();
    }
	
	/**
	 * Full refresh for one car: selects it, then redraws currency, duobao, character entry,
	 * arrows, slots, bars, banner, strengthen area and buy button, all from the saved player data.
	 */
	protected void showCar(int index) {
		MainActivity activity = GameManager.getInstance().getMainActivity();

		setCurrentCar(index);
		
		GameUtil.refreshCurrencyViews(activity);
		
		updateDuobaoButton();
        
        updateCharacterEntry();
	
		startArrowAnimations();
		updateArrows();
		updateCarSlots();
		updateAttributeBars();
		updateCarNameLevel();
		updateStrengthButton();
		updateBuyButton();
	}

    /**
     * Every 2000 ms of gathered time, it zooms the tutorial duobao copy when that is visible,
     * otherwise the normal duobao animation view.
     */
    protected void updatePulse(long delta) {
    	MainActivity activity = GameManager.getInstance().getMainActivity();
    	
        pulseTimer += delta;
        if (pulseTimer >= pulseInterval) {
        	if ( zoomAnim != null && activity.findViewById(R.id.select_car_tutorial_duobao) != null && activity.findViewById(R.id.select_car_tutorial_duobao).getVisibility() == View.VISIBLE) {
				activity.findViewById(R.id.select_car_tutorial_duobao_anim).startAnimation(zoomAnim);
        	} else if(zoomAnim != null && activity.findViewById(R.id.duobao_anim) != null) {
        		activity.findViewById(R.id.duobao_anim).startAnimation(zoomAnim);
        	}
            pulseTimer = 0;
        }
    }

	/**
	 * Moves to the lower index; onClick sends the "clickLeft" tag and playClickSound here. Under
	 * selectedIndex 6 it ends the arrow guide instead, and at index 0 it does nothing.
	 */
	public void onRightClick(View view) {
		if(inputEnabled){
			if(attributeLayout != null) {
				attributeLayout.setDirtyControl(true);
				attributeLayout.setDirty(true);
			}
			int idx = PlayerInit.getInstance().selectedIndex;
			if(idx == 6) {
				onTutorialFinish();
			} else {
		        if (carIndex > 0) {
		            showCar(--carIndex);
		        }
			}
		}
	}

	@Override
	protected void onPageChanged(PageType page) {
		// Stores the page the screen is entered from, for the back and continue paths.
		pendingPage = page;
	}

	/**
	 * Shows how much each of three values grew at this level, as the difference between entries at
	 * level and level - 1: mid values 120 and 110 show "+10". The level must be at least 1.
	 */
	protected void showUpgradeEffect(UpgradeRecord r) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		int level = r.getLevel();
		TextView resultAttributes1 = (TextView)activity.findViewById(R.id.tip_enhance_max_speed);
		TextView resultAttributes2 = (TextView)activity.findViewById(R.id.tip_enhance_acc);
		TextView resultAttributes3 = (TextView)activity.findViewById(R.id.tip_enhance_control);
		
		TrackConfig config = GameUtil.findCarById(r.getId());
		resultAttributes1.setText("+" + (int)((config.midValues.get(level) - config.midValues.get(level - 1))));
		resultAttributes2.setText("+" + (int)((config.extraValues.get(level) - config.extraValues.get(level - 1))));
		resultAttributes3.setText("+" + (int)((config.finalValues.get(level) - config.finalValues.get(level - 1))));
		
		resultAttributes1.setVisibility(View.VISIBLE);
		resultAttributes2.setVisibility(View.VISIBLE);
		resultAttributes3.setVisibility(View.VISIBLE);
		
		Animation upgradeAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_carattri_enhance);
		resultAttributes1.startAnimation(upgradeAnim);
		resultAttributes2.startAnimation(upgradeAnim);
		resultAttributes3.startAnimation(upgradeAnim);
		
		// One animation instance drives all three labels, so one listener placed after the starts
		// hides all three when it ends.
		upgradeAnim.setAnimationListener(new HideTextViewsListener(this, resultAttributes1, resultAttributes2, resultAttributes3));
	}

	/**
	 * Moves to the higher index, up to the last car; "clickRight" and playBackSound land here.
	 */
	public void onLeftClick(View view) {
		if(inputEnabled){
			if(attributeLayout != null) {
				attributeLayout.setDirtyControl(true);
				attributeLayout.setDirty(true);
			}
			int idx = PlayerInit.getInstance().selectedIndex;
			if(idx == 6) {
				onTutorialFinish();
			} else {
		        if (carIndex < BossRegistry.allCars.size() - 1) {
		            showCar(++carIndex);
		        }
			}
		}
	}

	@Override
	protected void onExit() {
		unlockPending = true;
	}

	/**
	 * The view is disabled for the length of the handler and enabled again on every path, which
	 * blocks repeated taps. An owned car goes straight to map selection. A locked car with id 4 to
	 * 7 opens a prize-list dialog of grade 1, 2, 3 or 9. An unlocked car goes to purchase, or to a
	 * coupon pay dialog when gold is short.
	 */
	public void onNextClick(View view) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
		view.setEnabled(false);
        
        UpgradeRecord record = PlayerInit.getInstance().getSelectedTrack();

    	boolean gotolevel = false;
    	int grade = 0;
    	boolean isBuyCoupon = false;
    	if ( GameUtil.isItemOwned(PlayerInit.getInstance().selectedCharacterId) ) {
    		BossRegistry.needReload = true;
    		returnToMap();
    		view.setEnabled(true);
    		return;
    	} else if ( !record.isEquipped() ) {
    		gotolevel = true;
    		if ( record.getId() == 4 ) grade = 1;
    		else if ( record.getId() == 5 ) grade = 2;
    		else if ( record.getId() == 6 ) grade = 3;
    		else if ( record.getId() == 7 ) grade = 9;
    		else {
    			Toast.makeText(activity, "不满足解锁条件!", Toast.LENGTH_SHORT).show();
    			gotolevel = false;
    		}
    	} else {
    		UnlockResult finalResult = GameUtil.getBuyState(PlayerInit.getInstance().selectedCharacterId);
    		if (UnlockResult.YES_WITH_GOLD == finalResult || UnlockResult.YES_WITH_MONEY == finalResult || UnlockResult.YES_WITH_DIAMOND == finalResult) {
    			purchaseCar(PlayerInit.getInstance().selectedCharacterId);
    		} else if ( UnlockResult.NEED_GOLD == finalResult ) {
    			isBuyCoupon = true;
    		}
    	}
    	
    	if ( gotolevel ) {
    		new CarListAdapter(this, activity, LuckPage.buildPrizeList(LuckPage.getPrizeList(grade)), grade).buildDialog().show();
    	} else if ( isBuyCoupon ) {
    		PayProduct product = PayManager.getInstance().querySdk(330);
    		// The free-offer flag is true only when the hidden score is 0; the price is divided by
    		// 100 with integer division, so 600 becomes 6.
    		boolean isFreeOffer = PlayerInit.getInstance().getHiddenScore() == 0 ? true : false;
			PayDialogBuilder pdb = new PayDialogBuilder(activity, product.price / 100, product.flags, isFreeOffer, new PayCarCallback(this));
			pdb.create().show();
    	}
        view.setEnabled(true);
	}

	/**
	 * Relocks clicks, cancels any guide dialog still held, makes sure an owned car is selected and
	 * stops the arrow loops.
	 */
	@Override
	protected void resetState() {
		super.resetState();
		
		clickLocked = true;
		hasPendingDialog = false;
		
		if ( dialog != null ) {
			dialog.cancel();
			dialog = null;
		}
		
		ensureCarSelected();
		stopArrowAnimations();
	}

	public void onToolsEnhanceClick(View view) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
        // Flags the registry for reload after leaving for the skills page.
        activity.switchPage(currentPage, PageType.PAGE_UPGRADE_SKILLS);
        reportUpgradeClick();
        BossRegistry.needReload = true;
	}

	public void onSelectCharacterClick(View view) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
        activity.switchPage(currentPage, PageType.PAGE_SELECT_CHARACTER);
	}

	/**
	 * Moves the camera to the car view over 1.2 s and returns the matching 1200 ms. When the
	 * camera_debug preference is 1, each vector part is read from preferences with the same
	 * defaults as the fixed branch.
	 */
	@Override
	protected long getDuration() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		activity.renderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;	
		
		// 仅调试测试用：
		if (getFloatPref("camera_debug", 0f) == 1f) {
			SimpleVector dir = SimpleVector.create(getFloatPref("car_stop_dir_x", 0.25f), getFloatPref("car_stop_dir_y", 0f), getFloatPref("car_stop_dir_z", -0.8f));
			SimpleVector up = SimpleVector.create(getFloatPref("car_stop_up_x", 0f), getFloatPref("car_stop_up_y", 1f), getFloatPref("car_stop_up_z", 0));
			SimpleVector pos = SimpleVector.create(getFloatPref("car_stop_pos_x", -25f), getFloatPref("car_stop_pos_y", 18.10000f), getFloatPref("car_stop_pos_z", 81.341f));
			activity.renderer.moveCamera(dir, up, pos, 1.2f);
		} else {
			SimpleVector dir = SimpleVector.create(0.25f, 0f, -0.8f);
			SimpleVector up = SimpleVector.create(0f, 1f, 0f);
			SimpleVector pos = SimpleVector.create(-25f, 18.10000f, 81.341f);
			activity.renderer.moveCamera(dir, up, pos, 1.2f);
		}
		
		return 1200L;
	}

	/**
	 * Rent or upgrade for the selected car. A car not bought is rented by using one rent card of
	 * its grade. A bought car below maximum level first uses a free upgrade card of its grade,
	 * then gold. Each success sets upgradePending, refreshes the bars and saves.
	 */
	public void onStrengthClick(View view) {
		if(attributeLayout != null) {
			attributeLayout.setDirtyControl(true);
			attributeLayout.setDirty(true);
		}
    	MainActivity activity = GameManager.getInstance().getMainActivity();
        
        int currentCarId = PlayerInit.getInstance().selectedCharacterId;
		
		TrackConfig carRecord = BossRegistry.allCars.get(currentCarId);
		UpgradeRecord r = PlayerInit.getInstance().findTrackRecord(carRecord);
		if ( !r.isBought() ) {
            clickSound = R.raw.voice_btn_upgrade;
			r.setUnlocked(true);
			// The -1 count takes one card of the rent kind that matches the car's grade.
			GameManager.grantItem(ItemManager.getRentCardType(carRecord.type), -1, 0);
			
			Toast.makeText(activity, "租借成功", Toast.LENGTH_SHORT).show();
			updateBuyButton();
			updateStrengthButton();
			BossRegistry.writePlayerData(activity);
        } else {
    		RentRecord rr = findRentRecord(carRecord.type);
			if ( r.getLevel() < carRecord.lowValues.size() ) {
					clickSound = R.raw.voice_btn_upgrade;
					if ( rr  != null && rr.getRentDays()!= 0) {
						upgradePending = true;
						// One card day is used for exactly one level.
						rr.setRentDays(rr.getRentDays() - 1);
						r.setLevel(r.getLevel() + 1);

						GameSession.sendReport(activity, BikeStats.modifyStats(r.getId(), r.getLevel()));
						
						GameUtil.refreshCurrencyViews(activity);
						updateStrengthButton();
						updateAttributeBars();
						BossRegistry.writePlayerData(activity);
					} else {
						int upgradeCost = (int)(carRecord.lowValues.get(r.getLevel()).intValue() * (GameManager.getStatValue(DiscountType.EDISCOUNT_UPGRADE_MOTOR) / 100f));
						if(upgradeCost > PlayerInit.getInstance().getHealthValue()) {
							// 金币不足，转向充值
							// 弹出充值界面
							int productId = 0;
							int diff = upgradeCost - PlayerInit.getInstance().getHealthValue();
							// The shortfall picks the top-up product: above 10000 gives 330, above
							// 6000 gives 329, anything else gives 328. A shortfall of 7000 opens
							// product 329.
							if(diff > 10000) {
								productId = 330;
							} else if(diff > 6000) {
								productId = 329;
							} else {
								productId = 328;
							}
							PayProduct product = PayManager.getInstance().querySdk(productId);
				    		boolean isFreeOffer = PlayerInit.getInstance().getHiddenScore() == 0 ? true : false;
							PayDialogBuilder pdb = new PayDialogBuilder(activity, product.price / 100, product.flags, isFreeOffer, new PayUpgradeCallback(this, productId, upgradeCost));
				    		pdb.create().show();
						} else {
							upgradePending = true;
					        // Gold is paid with the negated cost, then the level rises by one and
					        // the purchase is reported with that cost.
					        GameManager.spendCurrency(-upgradeCost);
					        
				        	r.setLevel(r.getLevel() + 1);
				        	String reportString = String.format("车辆升级：%s", GameUtil.getCarNameByIndex(r.getId()));
				    		Report.item.onPurchase(reportString, 1, upgradeCost);
				        	
				        	GameSession.sendReport(activity, BikeStats.modifyStats(r.getId(), r.getLevel()));
				        	GameUtil.refreshCurrencyViews(activity);
				        	updateStrengthButton();
				        	updateAttributeBars();
				        	BossRegistry.writePlayerData(activity);
						}
					}
			}
		}
    }

	/**
	 * Hardware key handler: acts only with input on, clicks unlocked and no guided dialog pending,
	 * and moves to the lower car index.
	 */
	@Override
	public void playClickSound() {
		if(inputEnabled) {
			if ( !clickLocked && !hasPendingDialog ) {
				super.playClickSound();
				onRightClick((View) null);
			}
		}
	}

	/**
	 * Same gating as playClickSound; moves to the higher car index.
	 */
	@Override
	public void playBackSound() {
		if(inputEnabled) {
			if ( !clickLocked && !hasPendingDialog ) {
				super.playBackSound();
				onLeftClick((View) null);
			}
		}
	}

	/**
	 * randomEnemiesButton must already be found, so this runs after the lookup in
	 * loadPendingDialog.
	 */
	public void bindButtons() {
		randomEnemiesButton.setOnClickListener(new TimestampClickListener(this));
	}
	
	/**
	 * A car that is not owned is replaced by the last owned id, so leaving the page never keeps a
	 * car that is not owned.
	 */
	protected void ensureCarSelected() {
		if ( !GameUtil.isItemOwned(PlayerInit.getInstance().selectedCharacterId) ) {
			PlayerInit.getInstance().selectedCharacterId = GameUtil.getLastOwnedId();
		}
    }
	
	/**
	 * Resets a disabled skin to 0 so the three-entry picture array in updateCharacterEntry is
	 * never indexed past a valid skin.
	 */
	protected void ensureCharacterSelected() {
        if ( !GameUtil.isItemEnabled(PlayerInit.getInstance().selectedSkinId) ) {
        	PlayerInit.getInstance().selectedSkinId = 0;
        }
    }
	
	/**
	 * One shared animation flashes all three upgrade lights, and its listener hides them together
	 * when it ends.
	 */
	protected void startAttributeLightAnim() {
    	MainActivity activity = GameManager.getInstance().getMainActivity();
    	
		ImageView light1 = (ImageView)activity.findViewById(R.id.enhance_max_speed_light);
		ImageView light2 = (ImageView)activity.findViewById(R.id.enhance_acc_light);
		ImageView light3 = (ImageView)activity.findViewById(R.id.enhance_control_light);
		
		light1.setVisibility(View.VISIBLE);
		light2.setVisibility(View.VISIBLE);
		light3.setVisibility(View.VISIBLE);
		
		Animation lightAnim = AnimationUtils.loadAnimation(activity, R.anim.attribar_light_shinning);
		light1.startAnimation(lightAnim);
		light2.startAnimation(lightAnim);
		light3.startAnimation(lightAnim);
		
		lightAnim.setAnimationListener(new HideImageViewsListener(this, light1, light2, light3));
	}

	/**
	 * Three dispatch modes: while the tutorial overlay is visible, only the tag that matches the
	 * visible bubble works; while the attribute guide is visible, only strengthening works;
	 * otherwise tags go to the normal handlers when no guided dialog is pending. The tag is
	 * compared with equals, so tagged views are expected.
	 */
	@Override
	public void onClick(View v) {
		if(!clickLocked) {
        	MainActivity activity = GameManager.getInstance().getMainActivity();
        	View tutorial = activity.findViewById(R.id.tutorial_layout);
    		if(tutorial.getVisibility() == View.VISIBLE) {
    			if(activity.findViewById(R.id.select_car_tutorial_1).getVisibility() == View.VISIBLE && v.getTag().equals("next")) {
    				tutorial.setVisibility(View.GONE);
    				activity.findViewById(R.id.tutorial_next_button).setVisibility(View.GONE);
    				activity.findViewById(R.id.select_car_tutorial_1).clearAnimation();
    				activity.findViewById(R.id.select_car_tutorial_1).setVisibility(View.GONE);
    				// The next step value is saved before leaving through onNextClick, so the
    				// guide does not repeat after a restart.
    				PlayerInit.getInstance().selectedIndex = 101;
        			BossRegistry.writePlayerData(activity);
    				onNextClick(v);
    			} else if(activity.findViewById(R.id.select_car_tutorial_duobao).getVisibility() == View.VISIBLE && v.getTag().equals("duobao")) {
    				tutorial.setVisibility(View.GONE);
    				activity.findViewById(R.id.select_car_tutorial_duobao).setVisibility(View.GONE);
    				activity.findViewById(R.id.select_car_tutorial_2).clearAnimation();
    				activity.findViewById(R.id.select_car_tutorial_2).setVisibility(View.GONE);
    				activity.switchPage(currentPage, PageType.PAGE_DUOBAO);
    				PlayerInit.getInstance().selectedIndex = 501;
        			BossRegistry.writePlayerData(activity);
    				inputEnabled = true;
    			} else if(activity.findViewById(R.id.select_car_tutorial_right).getVisibility() == View.VISIBLE && v.getTag().equals("clickRight")) {
    				onLeftClick(v);
    			} else if(activity.findViewById(R.id.select_car_tutorial_20).getVisibility() == View.VISIBLE && v.getTag().equals("next")) {
    				tutorial.setVisibility(View.GONE);
    				activity.findViewById(R.id.tutorial_next_button).setVisibility(View.GONE);
    				activity.findViewById(R.id.select_car_tutorial_20).clearAnimation();
    				activity.findViewById(R.id.select_car_tutorial_20).setVisibility(View.GONE);;
    				PlayerInit.getInstance().selectedIndex = 102;
        			BossRegistry.writePlayerData(activity);
    				onNextClick(v);
    			} else if(activity.findViewById(R.id.select_car_tutorial_25).getVisibility() == View.VISIBLE && v.getTag().equals("selectCharacter")) {
    				PlayerInit.getInstance().selectedIndex = 401;
        			BossRegistry.writePlayerData(activity);
    				onSelectCharacterClick(v);
    			}
    		} else if(activity.findViewById(R.id.tutorial_car_attribute_bg).getVisibility() == View.VISIBLE) {
    			// Outside step 7, only the "streng" tag on the strengthen bubble works, after
    			// which the shop bubble follows; at step 7, any click ends the attribute bubble,
    			// saves step 8 and strengthens.
    			if(PlayerInit.getInstance().selectedIndex != 7) {
	    			if(activity.findViewById(R.id.select_car_tutorial_19).getVisibility() == View.VISIBLE && v.getTag().equals("streng")) {
	    				PlayerInit.getInstance().isFavorite = true;
	    				onStrengthClick(v);
	    				showShopTutorial(activity);
	    			}
    			} else {
        			if(activity.findViewById(R.id.tutorial_car_attribute_1) != null) {
        				activity.findViewById(R.id.tutorial_car_attribute_1).clearAnimation();
        				activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(View.GONE);
        			}
    				PlayerInit.getInstance().selectedIndex = 8;
        			BossRegistry.writePlayerData(activity);
    				onStrengthClick(v);
    				showUpgradeTutorial();
    			}
    		} else if (!hasPendingDialog) {
        		if ( v.getTag().equals("next") ) {
        			onNextClick(v);
				} else if ( v.getTag().equals("back") ) {
					onBackClick(v);
				} else if ( v.getTag().equals("clickRight") ) {
					onLeftClick(v);
				} else if ( v.getTag().equals("clickLeft") ) {
					onRightClick(v);
				} else if ( v.getTag().equals("toolsEnhance") ) {
					onToolsEnhanceClick(v);
				} else if ( v.getTag().equals("selectCharacter") ) {
					onSelectCharacterClick(v);
				} else if ( "streng".equals(v.getTag()) ) {
					onStrengthClick(v);
				} else if ( "onObtainCupsClick".equals(v.getTag()) ) {
				} else if ( "store".equals(v.getTag()) ) {	
					activity.switchPage(currentPage, PageType.PAGE_STORE_BUY_GOLDE);
				} else if ( "storeBuyGolde".equals(v.getTag()) ) {
					activity.switchPage(currentPage, PageType.PAGE_STORE_BUY_GOLDE);
				} else if (v.getTag().equals("duobao")) {
					activity.switchPage(currentPage, PageType.PAGE_DUOBAO);
				} else if (v.getTag().equals("luck")) {
					activity.switchPage(currentPage, PageType.PAGE_LUCK);
				}
	    		// Only the normal dispatch mode reaches the base click handling.
	    		super.onClick(v);
    		}
		}
	}

	/**
	 * Redraws everything for the stored selection, for example after unlockCar posts its refresh.
	 */
	public void refreshCar() {
		showCar(PlayerInit.getInstance().selectedCharacterId);
	}

	/**
	 * Step 240 moves to 7 once sub-level (1,2) has a star; then step 7 opens guide dialog 3 and
	 * step 8 shows the upgrade guide.
	 */
	public void checkPendingTutorial() {
		int idx = PlayerInit.getInstance().selectedIndex;
		if(idx == 240) {
			SubLevelProgress record = LevelManager.getInstance().getSubLevelProgress(1, 2);
	        int stars = record == null ? 0 : record.getStars();
	        if(stars > 0) {
	        	PlayerInit.getInstance().selectedIndex = 7;
	        }
		}
		if(PlayerInit.getInstance().selectedIndex == 7) {
			MainActivity activity = GameManager.getInstance().getMainActivity();
			GuideDialogBuilder gdb = new GuideDialogBuilder(activity, 3, new ReloadDialogCallback(this));
			gdb.createDialog().show();
		} else if(PlayerInit.getInstance().selectedIndex == 8) {
			showUpgradeTutorial();
		}
	}

	/**
	 * Car 0 at maximum level goes straight to the upgrade guide. Otherwise it shows the attribute
	 * bubble, grants a D card when no matching card days remain, and shows car 0 with input left
	 * off afterwards.
	 */
	public void showFirstCarTutorial() {
		TrackConfig r = BossRegistry.findCar(0);
		UpgradeRecord up = PlayerInit.getInstance().getTrackRecord(0);
		
		if ( up == null ) return;
		
		if(up.getLevel() >= r.lowValues.size()) {
			showUpgradeTutorial();
		} else {
			Activity activity = GameManager.getInstance().getMainActivity();
			activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_car_attribute_1).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
			RentRecord rentRecord = findRentRecord(r.type);
			if(rentRecord == null || rentRecord.getRentDays() == 0) {
				GameManager.grantItem(ItemType.E_D_MOD_CARD, 1, 0);
			}
			inputEnabled = true;
			showCar(0);
			inputEnabled = false;
		}
	}

	/**
	 * Resets the run counters and selection to fixed values, saves, builds single-mode game data,
	 * tears down this page and the renderer, then finishes the activity and starts the race with
	 * that data.
	 */
	protected void resetAndStartGame() {
		// 重置状态
		PlayerInit.getInstance().maxSpeed = 0;
        PlayerInit.getInstance().turboCount = 0;
        PlayerInit.getInstance().nitroCount = 1;
        PlayerInit.getInstance().repairCount = 1;
        PlayerInit.getInstance().selectedCharacterId = 1;
        PlayerInit.getInstance().selectedSkinId = 1;
        
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
        ResourceMusicPlayer.getInstance().stop();
		
        BossRegistry.writePlayerData(activity);
		GameData data = GameData.create(LevelType.SINGLE);
        
		resetState();
		GameUtil.setPaused(false);
		activity.stopRenderer();
		activity.finish();
		RaceLauncher.startRaceActivity(activity, data);
	}
	
}
