/*
 * Runs the pre-race skill selection page: it inflates its layout, binds three skill item slots,
 * and lets the player buy skills or start the race. Item data is held in the static initiativePage
 * and itemViews, which are shared by every instance and built by initPages. Clicks are sent by
 * their view tag, and a two-step tutorial chosen by PlayerInit.selectedIndex captures clicks until
 * it is finished. Car animation and camera moves change the renderer scene between renderer.lock
 * and unlock, with pageVisible as the switch. Leaving the page runs resetState, which frees the
 * dialog, the mount objects and the item views.
 */
package com.telmevex.car.view2d.skill;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.BaseMainPage;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.PageType;
import com.telmevex.car.play.GameState;
import com.telmevex.car.play.MountManager;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.play.item.data.PayManager;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.dialog.PayDialogBuilder;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.DiscountType;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayProduct;
import com.telmevex.woo3d.animation.AnimationChannel;
import com.telmevex.woo3d.animation.AnimationTrack;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.components.UI3DRenderer.CAMERA_MODE;

public class SkillSelectPage extends BaseMainPage {

	/** 主动技能标签页 **/
	protected static SkillPage initiativePage;
	/** 主动技能栏列表容器 **/
	protected static ItemViewHolder[] itemViews;

	/**
	 * Used as the source page in every switchPage call from onClick.
	 */
	private PageType page = PageType.PAGE_TASKS_AND_TOOLS;
	/**
	 * Set by onPageChanged and used by onBackClick as the page to go back to.
	 */
	private PageType returnPage;

	private View taskToolView;
	
	/** 当前使用的道具类型 */
	protected ItemType itemType;
	/** 当前显示的页面类型 */
	protected SkillGroup groupType;

	/* 显示御驾亲征标签栏*/
	protected View selectItemTutorial;
	
	/* 底层半透明背景*/
	protected View tutorialLayoutBg;
	
	/* 下一步教程的半透明背景*/
	protected View tutorialNextBg;
	
	/* 触摸购买道具*/
	protected View tutorialBuyItem;
	
	/**
	 * Looked up in loadPendingDialog from BossRegistry.allCars by the selected character id, and
	 * set back to null in resetState.
	 */
	private TrackConfig selectedSkill;

	/** 正在合成武器的进度条 */
	protected WeaponSynthesizeDialog loadingDialog;

	/**
	 * Each new instance calls initPages again, so initiativePage is rebuilt with new SkillItem
	 * objects while the static itemViews array is kept.
	 */
	public SkillSelectPage() {
		timerEnabled = true;
		// 默认显示主动技能页
		groupType = SkillGroup.EInitiative;
		// 记录主动技能类型
		itemType = ItemType.ETHUNDER;
		// 初始化各个标签页
		initPages();
	}

	static void initPages() {
		// 主动技能标签页
		initiativePage = new SkillPage(SkillGroup.EInitiative, 1, R.drawable.item_initiative_title);
		// 创建闪电球技能
		SkillItem thunder = new SkillItem(ItemType.ETHUNDER, SkillKind.EINITIATIVE, false, R.drawable.game_item_thunder_s, R.string.item_des_thunder, R.drawable.game_item_thunder);
		// 创建微型航空器技能
		SkillItem mav = new SkillItem(ItemType.EMICRO_AIR_VEHICLE, SkillKind.EINITIATIVE, false, R.drawable.game_item_mav_s, R.string.item_des_mav, R.drawable.game_item_mav);
		// 创建防御导弹技能
		SkillItem defence = new SkillItem(ItemType.EDEFENSE, SkillKind.EINITIATIVE, false, R.drawable.game_item_defense_s, R.string.item_des_defence, R.drawable.game_item_defense);
		SkillItem[] array = new SkillItem[] { thunder, mav, defence };
		initiativePage.items = array;
		// The holders are created only once; later calls keep the existing holders and rebind them
		// through bindPageViews.
		if (itemViews == null) {
			int size = array.length;
			itemViews = new ItemViewHolder[size];
			// Slot order matches the number in the "item N" and "button N" click tags, so a tag of
			// "button 2" reaches the holder for layout_item_3.
			itemViews[0] = new ItemViewHolder(R.id.layout_item_1);
			itemViews[1] = new ItemViewHolder(R.id.layout_item_2);
			itemViews[2] = new ItemViewHolder(R.id.layout_item_3);
		} 
	}

	/**
	 * Marks the tutorial as done before leaving, so backing out also ends the tutorial.
	 */
	public void onBackClick(View view) {
		//取消教程
		BossRegistry.tutorialDone = true;
		super.switchPage(returnPage);
	}

	/**
	 * 做需要点"返回"操作时，需要回到应该回到的页面
	 */
	@Override
	protected void onPageChanged(PageType page) {
		returnPage = page;
	}

	/**
	 * Buys one unit of the chosen item for every group except EWeapon; items in the weapon group
	 * are ignored here.
	 */
	protected void onItemSelected(SkillPage page, ItemViewHolder view) {
		if (page.group != SkillGroup.EWeapon) {
			buyItem(view, 1);
		} 
	}
	
	protected void onEnterGameClick(View view) {
		clickSound = -1;
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_entrygame);
		startGame();
	}

	/**
	 * Writes the start state into PlayerInit before triggering, so the PlayManager sees STARTGAME
	 * when StartGameListener runs.
	 */
	protected void startGame() {
		PlayerInit.getInstance().nitroCount = PlayerInit.getInstance().maxSpeed;
		PlayerInit.getInstance().repairCount = PlayerInit.getInstance().turboCount;
		// 开始游戏
		MainActivity activity = GameManager.getInstance().getMainActivity();
		PlayerInit.getInstance().activeState = GameState.STARTGAME;
		PlayManager.getInstance().onTrigger(activity.activePage, new StartGameListener(this, this));
	}

	/**
	 * The order matters: page state and renderer objects are released while the activity is still
	 * alive, the pause flag is cleared, the renderer is stopped, and only then is the activity
	 * finished and the race activity started with single-level GameData.
	 */
	final void exitToGame() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		GameData gameData = GameData.create(LevelType.SINGLE, new int[0]);
		resetState();
		// 重置游戏暂停状态
		GameUtil.setPaused(false);
		releaseSelection();
		activity.stopRenderer();
		activity.finish();
		// 开始比赛
		RaceLauncher.startRaceActivity(activity, gameData);
	}

	private void releaseSelection() {
	}

	@Override
	protected void loadPendingDialog() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();

		// 获取用户选择的建模ID
		{
			// The cast assumes every entry in allCars is a TrackConfig; any other type throws
			// ClassCastException.
			selectedSkill = (TrackConfig) BossRegistry.allCars.get(PlayerInit.getInstance().selectedCharacterId);
		}
		// 加载页面布局
		{
			taskToolView = LayoutInflater.from(mainActivity).inflate(R.layout.task_tool_selection, null);
			// The views below are looked up through the activity, so they are found only after the
			// inflated layout has been passed to resetView.
			mainActivity.resetView(taskToolView);
			View layout = mainActivity.findViewById(R.id.relativeLayout1);
			// 设置进入动画
			Animation mainAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.fly_in_from_left);
			layout.startAnimation(mainAnimation);
		}
		// 从布局中绑定页面控件
		{
			// Needs initPages to have run, which the constructor ensures, and taskToolView to be
			// inflated just above.
			bindPageViews();
			// 刷新金币和铂金币显示数量
			GameUtil.refreshCurrencyViews(mainActivity);
			// 初始化角色选择按钮
			refreshCharacterEntry();
		}
		// 判断是否需要显示御驾亲征标签栏
		{
			selectItemTutorial = mainActivity.findViewById(R.id.select_item_tutorial_9);
			tutorialNextBg = mainActivity.findViewById(R.id.tutorial_next_bg);
			tutorialLayoutBg = mainActivity.findViewById(R.id.tutorial_layout_bg);
			tutorialBuyItem = mainActivity.findViewById(R.id.tutorial_buy_item);
			// The value 301 shows the first tutorial step, a prompt to buy an item. The value 302
			// skips straight to the second step. Any other value shows no tutorial.
			if(PlayerInit.getInstance().selectedIndex == 301) {
				// 显示显示御驾亲征选择框
				tutorialLayoutBg.setVisibility(View.VISIBLE);
				tutorialBuyItem.setVisibility(View.VISIBLE);
				Animation mainAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.guide_tran_anim);
				tutorialBuyItem.startAnimation(mainAnimation);
				
			} else if (PlayerInit.getInstance().selectedIndex == 302){
				// 显示gogo标签选择
				tutorialNextBg.setVisibility(View.VISIBLE);
				selectItemTutorial.setVisibility(View.VISIBLE);
				Animation mainAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.guide_tran_anim_anger);
				selectItemTutorial.startAnimation(mainAnimation);
			}
		}
		// The base loading step runs last, after all views on this page are bound.
		super.loadPendingDialog();
	}

	@Override
	protected void onExit() {
		unlockPending = true;
	}

	/**
	 * 恢复选择页面状态
	 */
	@Override
	protected void resetState() {
		// 清除加载对话框
		if (loadingDialog != null) {
			// The dialog is dismissed only while it is showing. The field is cleared in either
			// case, so a later reset skips this block.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		// 释放合成过程中的相关对象
		MountManager.getInstance().clearObjects(mainActivity.renderer);
		// The mount objects are removed from the renderer before the manager is released.
		MountManager.getInstance().release();
		// 清除选中状态
		selectedSkill = null; 
		// Passing true clears the car clip and resets the scene. If pageVisible is already true,
		// this call does nothing.
		applyAnimState(true);
		// 清除各个按钮和文字的背景
		if (itemViews != null) {
			for (int i = 0; i < itemViews.length; i++) {
				if (itemViews[i] != null) {
					itemViews[i].clearViews();
				}
			}
		}
		super.resetState();
	}

	/** 根据状态切换车辆动画 */
	@Override
	protected void applyAnimState(boolean visible) {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		// Returns at once when the state does not change, so repeated calls with the same value do
		// not reset the scene again.
		if (pageVisible == visible) {
			return;
		}
		pageVisible = visible;
		if (pageVisible) {
			currentAnimation = null;
			mainActivity.renderer.lock();
			mainActivity.getScene().reset();
			mainActivity.renderer.unlock();
		} else {
			Object3D carModel = mainActivity.getCarModel();
			AnimationChannel scene = mainActivity.getScene();
			// pageVisible has already been set to false, so if the model or scene is missing, no
			// clip is started and a later call with false also returns early.
			if (carModel == null || scene == null) {
				return;

			}
			carModel.b(true);
			mainActivity.renderer.lock();
			currentAnimation = new AnimationTrack("jiasu", carModel, 1);
			scene.reset();
			scene.setClip(currentAnimation);
			// The new clip is set, paused and then played, all while the renderer is locked.
			scene.pause();
			scene.play();
			mainActivity.renderer.unlock();
		}
	}

	@Override
	protected void setMusicPlaying(boolean enabled) {
		// The enabled flag is ignored; this only reapplies the car animation.
		applyCameraSpeedUp();
	}

	/**
	 * Runs only while pageVisible is false. It clears the scene first, and while the activity is
	 * loading it leaves pageVisible true with no clip. Otherwise it sets pageVisible back to false
	 * and starts the clip, holding one renderer lock for the whole change.
	 */
	protected void applyCameraSpeedUp() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		if (pageVisible) {
			return;
		}
		pageVisible = true;
		currentAnimation = null;
		mainActivity.renderer.lock();
		mainActivity.getScene().reset();
		if (!mainActivity.isLoading()) {
			pageVisible = false;
			Object3D carModel = mainActivity.getCarModel();
			AnimationChannel scene = mainActivity.getScene();
			if (carModel != null && scene != null) {
				carModel.b(true);
				currentAnimation = new AnimationTrack("jiasu", carModel, 1);
				scene.reset();
				scene.setClip(currentAnimation);
				scene.pause();
				scene.play();
			}
		}
		mainActivity.renderer.unlock();
	}

	protected void bindItems(SkillPage page, ItemViewHolder[] views) {
		// Only the initiative group is bound. A null views or items array leaves the slots
		// untouched.
		if (page.group != SkillGroup.EInitiative || views == null || page.items == null) {
			return;
		}
		for (int i = 0; i < views.length; i++) {
			// Slots beyond the number of items keep their old binding. With three items and three
			// holders, every slot is bound.
			if (i < page.items.length) {
				SkillItem item = page.items[i];
				ItemViewHolder viewHolder = views[i];
				viewHolder.skillItem = item;
				bindItemView(viewHolder);
			}
		}
	}

	protected void bindItemView(ItemViewHolder view) {
		view.numberBox.setVisibility(View.VISIBLE);
		view.numberText.setVisibility(View.VISIBLE);
		SkillItem item = view.skillItem;
		view.numberText.setText("" + item.state.getCount());
		// 设置技能图标
		view.icon.setBackgroundResource(item.iconId);
		// 设置技能名称
		view.nameText.setText("" + item.state.getLabel());
		// 设置技能描述
		view.descText.setText(item.descId);
		//设置用于购买的文字
		if (item.state.locked) {
			// A locked item is marked disabled, and its buy button is not shown by this method.
			item.enabled = false;
		} else {
			view.buttonLayout.setVisibility(View.VISIBLE);
			view.buttonLayout.setClickable(true);
			view.priceText.setText("" + item.state.getPrice());
		}

		//设置背景
		int drawable  = (item.enabled ? item.equippedBgId : item.detailBgId);
		// Enabled items use equippedBgId and disabled ones use detailBgId; the locked branch above
		// sets enabled to false.
		view.background.setBackgroundResource(drawable);
	}

	protected void buyItem(ItemViewHolder view, int number) {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		SkillItem skill = view.skillItem;
		if (skill == null) {
			return;
		}
		ItemState state = skill.state;
		if(state == null)
			return;
		// The price is scaled by the discount stat as a percentage and then cut to an int. For
		// example, price 50 with a stat of 80 gives 40, and price 33 with a stat of 90 gives 29.7,
		// stored as 29.
		int cost = (int) (state.getPrice() * number
				* (GameManager
						.getStatValue(DiscountType.EDISCOUNT_BUY_ITEM) / 100.0f));
		// 判断铂金币是否足够
		if (PlayerInit.getInstance().getHealthValue() < cost) {
			// 弹出计费框
			PayProduct sdk = PayManager.getInstance().querySdk(329);
			// The dialog's first-time flag is true only when getHiddenScore returns 0.
			// ItemBuyDialog receives the cost, state, count and view so it can finish the
			// purchase.
			boolean first = PlayerInit.getInstance().getHiddenScore() == 0;
			new PayDialogBuilder(mainActivity, sdk.price / 100, sdk.flags,
					first, new ItemBuyDialog(this, cost, state, number, view))
					.create().show();
		} else {
			// The cost is deducted by granting a negative amount. The per-unit cost passed to
			// grantItem uses integer division, so a cost of 40 for 3 units records 13 each.
			GameManager.grantCurrency(-cost, null);
			GameManager.grantItem(state.getType(), number, cost / number);
			view.numberText.setText("" + state.getCount());
			this.refreshOverlay();
			
			// 刷新boss出场顺序
			BossRegistry.writePlayerData(mainActivity);
		}
	}

	protected void onItemBound(SkillPage page, ItemViewHolder view) {
	}

	/**
	 * "button N" tags lead here, which buys one unit through onItemSelected.
	 */
	protected void onItemUseClick(ItemViewHolder view) {
		onItemSelected(initiativePage, view);
	}

	/**
	 * "item N" tags lead here, which calls onItemBound; that method does nothing in this class.
	 */
	protected void onItemBuyClick(ItemViewHolder view) {
		onItemBound(initiativePage, view);
	}

	@Override
	public void onClick(View v) {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		String tag = (String) v.getTag();
		if (tag == null) {
			return;
		}

		// While the first tutorial step is visible, any tagged click closes it and opens the
		// second step. Only a "button N" tag also buys an item.
		if (tutorialLayoutBg != null && tutorialLayoutBg.getVisibility() == View.VISIBLE) {
			// 觸摸開始購買道具
			if (tag.startsWith("button")) {
				String[] name = tag.split(" ");
				if (name.length >= 2) {
					// A tag whose second part is not a number throws NumberFormatException. The
					// index check limits access to the three holders.
					int index = Integer.parseInt(name[1]);
					if (index >= 0 && index < 3) {
						ItemViewHolder view = itemViews[index];
						onItemUseClick(view);
					}
				}
			}
			// 关闭教程页面
			tutorialBuyItem.clearAnimation();
			tutorialLayoutBg.setVisibility(View.GONE);
			tutorialBuyItem.setVisibility(View.GONE);
			// 出演gogo标签页
			tutorialNextBg.setVisibility(View.VISIBLE);
			selectItemTutorial.setVisibility(View.VISIBLE);
			Animation mainAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.guide_tran_anim_anger);
			selectItemTutorial.startAnimation(mainAnimation);
		} else if(tutorialNextBg != null && tutorialNextBg.getVisibility() == View.VISIBLE) {
			if (tag.equals("tutorialNext")) {
				// 关闭教程页面
				selectItemTutorial.clearAnimation();
				tutorialNextBg.setVisibility(View.GONE);	
				selectItemTutorial.setVisibility(View.GONE);
				if (PlayerInit.getInstance().selectedIndex == 301) {
					PlayerInit.getInstance().selectedIndex = 201;
				}else {
					PlayerInit.getInstance().selectedIndex = 240;
				}
				// 刷新boss出场顺序
				BossRegistry.writePlayerData(mainActivity);
				// 开始游戏
				onEnterGameClick(v);
			}
		} else {
			// Without any tutorial, tags are matched in order by prefix or exact text, and only
			// this branch passes the click to the base handler.
			if (tag.startsWith("item")) {
				String[] name = tag.split(" ");
				if (name.length >= 2) {
					int index = Integer.parseInt(name[1]);
					if (index >= 0 && index < 3) {
						ItemViewHolder view = itemViews[index];
						onItemBuyClick(view);
					}
				}
			} else if (tag.startsWith("button")) {
				String[] name = tag.split(" ");
				if (name.length >= 2) {
					int index = Integer.parseInt(name[1]);
					if (index >= 0 && index < 3) {
						ItemViewHolder view = itemViews[index];
						onItemUseClick(view);
					}
				}
			} else if (tag.equals("next")) {
				onEnterGameClick(v);
			} else if (tag.equals("back")) {
				onBackClick(v);
			} else if (tag.equals("store") || tag.equals("storeBuyGolde")) {
				mainActivity.switchPage(this.page, PageType.PAGE_STORE_BUY_GOLDE);
			} else if (tag.equals("selectCharacter")) {
				mainActivity.switchPage(this.page, PageType.PAGE_SELECT_CHARACTER);
			} else if (tag.equals("selectCar")) {
				mainActivity.switchPage(this.page, PageType.PAGE_SELECT_CAR);
			}
			super.onClick(v);
		}
	}

	@Override
	protected void updateTimers(long elapsedMs) {
		super.updateTimers(elapsedMs);
	}

	private void refreshCharacterEntry() {
		RelativeButton roll = (RelativeButton) GameManager.getInstance()
				.getMainActivity().findViewById(R.id.item_character_entry);
		int selectedSkinId = PlayerInit.getInstance().selectedSkinId;
		// selectedSkinId must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
		roll.setBackgroundResource(new int[] {
				R.drawable.select_character_entry_afei,
				R.drawable.select_character_entry_wang,
				R.drawable.select_character_entry_luo,
		}[selectedSkinId]);
	}

	protected void bindPageViews() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		// Binds the page and each holder to the views inside taskToolView, then fills the holders
		// with item data.
		initiativePage.bindView(taskToolView);
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i].bindViews(taskToolView);
		}
		bindItems(initiativePage, itemViews);
		int[] id = new int[] {
				R.id.cost_img,
				R.id.cost_text,
		};
		// The cost image and cost text are hidden, and the main button shows the start label.
		for (int i = 0; i < id.length; i++) {
			mainActivity.findViewById(id[i]).setVisibility(View.GONE);
		}
		mainActivity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_start);
	}

	@Override
	public long getDuration() {
		// 镜头切换效果为一般切换
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		// Sets the camera mode and starts a 1.2 move toward a fixed pose. The method returns 1200,
		// which matches that length in milliseconds.
		mainActivity.renderer.cameraMode = CAMERA_MODE.NORMAL;
		// When the preference camera_debug is 1, each vector part is read from preferences. The
		// defaults equal the fixed values in the else branch, so missing keys give the same pose.
		if (getMenuCameraFloat("camera_debug", 0) == 1) {
			float dirX = getMenuCameraFloat("daoju_stop_dir_x", 0.6f);
			float dirY = getMenuCameraFloat("daoju_stop_dir_y", -0.6f);
			float dirZ = getMenuCameraFloat("daoju_stop_dir_z", -0.6f);
			SimpleVector newDir = SimpleVector.create(dirX, dirY, dirZ);

			float upX = getMenuCameraFloat("daoju_stop_up_x", 0.1f);
			float upY = getMenuCameraFloat("daoju_stop_up_y", 0.95f);
			float upZ = getMenuCameraFloat("daoju_stop_up_z", -0.1f);
			SimpleVector newUp = SimpleVector.create(upX, upY, upZ);

			float posX = getMenuCameraFloat("daoju_stop_pos_x", -70);
			float posY = getMenuCameraFloat("daoju_stop_pos_y", 30);
			float posZ = getMenuCameraFloat("daoju_stop_pos_z", 40);
			SimpleVector newPosition = SimpleVector.create(posX, posY, posZ);

			mainActivity.renderer.moveCamera(newDir, newUp, newPosition, 1.2f);
		} else {
			SimpleVector newDir = SimpleVector.create(0.6f, -0.6f, -0.6f);
			SimpleVector newUp = SimpleVector.create(0.1f, 0.95f, -0.1f);
			SimpleVector newPosition = SimpleVector.create(-70f, 30f, 40f);
			mainActivity.renderer.moveCamera(newDir, newUp, newPosition, 1.2f);
		}
		return 1200;
	}

	protected float getMenuCameraFloat(String key, float defValue) {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		SharedPreferences prefs = mainActivity.getSharedPreferences(
				"menuCamera", Context.MODE_PRIVATE);
		// Returns defValue when the key is not in the menuCamera preferences. A key stored with a
		// non-float type throws ClassCastException.
		return prefs.getFloat(key, defValue);
	}
}
