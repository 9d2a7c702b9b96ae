/*
 * Drives the level-selection screen: it inflates the select_map layout, builds a horizontally
 * scrolling row of level items for the current chapter, and fills an info panel for whichever
 * level is selected. loadPendingDialog shows any queued dialog, inflates the layout and calls
 * loadChapter. loadChapter picks the chapter and level, calls selectCharacter (which rebuilds the
 * row through buildLevelList) and then showLevel. buildLevelList must run before showLevel,
 * because showLevel indexes levelItems by levelId - 1. Taps are routed by view tag in onClick, and
 * updateTimers refreshes the arrows and the highlight badge on each tick.
 */
package com.telmevex.car.view2d.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.BaseMainPage;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.PageType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.scene.level.LevelDef;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.scene.level.MapDef;
import com.telmevex.car.scene.level.SubLevelProgress;
import com.telmevex.car.view2d.dialog.GiftPackageDialog;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.HorizontalScrollView2;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.gui.customview.ScaleUtil;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.components.UI3DRenderer.CAMERA_MODE;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * Plugs into the BaseMainPage lifecycle by overriding its dialog-loading, timer, page-change,
 * exit, reset and duration hooks.
 */
public class SelectMapPage extends BaseMainPage {
	
	/**
	 * Indexed by digit value. buildLevelList takes levelId % 10 for the ones digit and levelId /
	 * 10 for the tens digit, so level 12 uses index 1 and then index 2.
	 */
	protected int[] digitDrawables = new int[] {
		R.drawable.num_yellow_0, R.drawable.num_yellow_1, R.drawable.num_yellow_2, R.drawable.num_yellow_3, R.drawable.num_yellow_4, 
		R.drawable.num_yellow_5, R.drawable.num_yellow_6, R.drawable.num_yellow_7, R.drawable.num_yellow_8, R.drawable.num_yellow_9, 
	};
	/**
	 * The item whose selected frame is showing; showLevel hides the old item's frame before
	 * showing the new one.
	 */
	protected LevelStarsHolder currentItem;
	/**
	 * While this is null, buildLevelList returns at once without touching the row.
	 */
	protected ItemHighlight selectedCharacter;
	/**
	 * The item currently showing doubleBadge, so updateHighlight can hide it again.
	 */
	private LevelStarsHolder highlightedItem;
	/**
	 * Made visible when the chosen chapter has no progress list, at the same time as the info
	 * panel is hidden.
	 */
	private View showTextView = null;
	/**
	 * Indexed by levelId - 1. buildLevelList stops after the first locked level, so later entries
	 * stay null.
	 */
	protected LevelStarsHolder[] levelItems;
	/**
	 * View ids of the six pickable-item slots, filled in the constructor and read by index in
	 * showLevel.
	 */
	private int[] starSlotIds = new int[6];
	/**
	 * Must match starSlotIds.length, because showLevel reads starSlotIds[i] for every i below it.
	 */
	final int slotCount = 6;
	private View pageView;
	/**
	 * Passed as the source page to every switchPage call made here.
	 */
	private PageType currentPage = PageType.PAGE_SELECT_MAP;
	/**
	 * Set by onPageChanged; the back tag returns to it.
	 */
	private PageType previousPage;
	/**
	 * The index of each entry (1, 2 or 3) is used directly as the chapter id when its view is
	 * tapped.
	 */
	protected ItemHighlight[] characters;
	HorizontalScrollView2 mapScrollView;
	private LinearLayout levelContainer;
	private View leftArrow;
	private View rightArrow;
	/**
	 * While false, updateArrowVisibility leaves the arrows as setPanelVisibility last set them.
	 */
	public boolean panelShown;
	private int chapterId;
	private int levelId;
	/**
	 * Stays -1 until the first showLevel call, so no earlier level has its glow restored on that
	 * call.
	 */
	private int selectedLevel = -1;
	private int playMode;
	
	/**
	 * Entry indexes 1 to 3 are what selectCharacter and onClick compare against chapterId.
	 */
	public SelectMapPage() {
		starSlotIds[0] = R.id.LinearLayout220_imageview1;
		starSlotIds[1] = R.id.LinearLayout220_imageview2;
		starSlotIds[2] = R.id.LinearLayout220_imageview3;
		starSlotIds[3] = R.id.LinearLayout220_imageview4;
		starSlotIds[4] = R.id.LinearLayout220_imageview5;
		starSlotIds[5] = R.id.LinearLayout220_imageview6;
		characters = new ItemHighlight[3];
		characters[0] = new ItemHighlight(1, R.id.img_character1, R.id.LinearLayout201, R.drawable.fey_name_hl, R.drawable.fey_name);
		characters[1] = new ItemHighlight(2, R.id.img_character2, R.id.LinearLayout205, R.drawable.wong_name_hl, R.drawable.wong_name);
		characters[2] = new ItemHighlight(3, R.id.img_character3, R.id.LinearLayout203, R.drawable.vero_name_hl, R.drawable.vero_name);
	}
	
	/**
	 * Uses the pickable's ordinal to look up item data and takes its getValue as the background
	 * resource. A null pickable sets the slot INVISIBLE, so it keeps its space in the row.
	 */
	private void showPickableItem(ImageView2 slot, PICKABLE_ITEM_TYPE pickable) {
		if (pickable != null) {
			slot.setBackgroundResource(GameManager.getItemDataByIndex(pickable.ordinal()).getValue());
			slot.setVisibility(View.VISIBLE);
		} else {
			slot.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns true only when isTrackOwned is false for every index from chapterIndex through 7.
	 * For example, a chapterIndex of 2 checks indexes 2, 3, 4, 5, 6 and 7.
	 */
	private boolean noLevelUnlockedFrom(int chapterIndex) {
		boolean locked = false;
		for (int i = chapterIndex; i <= 7; ++i) {
			if (PlayerInit.getInstance().isTrackOwned(i)) {
				locked = true;
				break;
			}
		}
		return (!locked);
	}
	
	/**
	 * Shows or hides the info panel parts and both arrows together. It records the result in
	 * panelShown so that updateArrowVisibility does not bring the arrows back while the panel is
	 * hidden.
	 */
	private void setPanelVisibility(int visibility) {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		activity.findViewById(R.id.bottomFillLayout).setVisibility(visibility);
		activity.findViewById(R.id.target_img).setVisibility(visibility);
		activity.findViewById(R.id.map_info).setVisibility(visibility);
		activity.findViewById(R.id.show_first_star_of_gold).setVisibility(visibility);
		activity.findViewById(R.id.selectMaptop).findViewById(R.id.next).setVisibility(visibility);
		leftArrow.setVisibility(visibility);
		rightArrow.setVisibility(visibility);
		panelShown = (visibility == View.VISIBLE);
	}

	
	/**
	 * The arrows stay null until initArrows runs, hence the null checks. The right end is the
	 * child's width minus the viewport's width; with a 2000 px child and an 800 px viewport, only
	 * the left arrow shows at scrollX 1200.
	 */
	private void updateArrowVisibility() {
		if (panelShown && leftArrow != null && rightArrow != null) {
			View childView = mapScrollView.getChildAt(0);
			if (mapScrollView.getScrollX() == 0) {
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			} else if (mapScrollView.getScrollX() == (childView.getWidth() - mapScrollView.getWidth())) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
			} else {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Posting to the scroll view queues the scroll on its UI thread after any pending layout. The
	 * smooth variant is used on HONEYCOMB (API 11) and above.
	 */
	private void scrollRight() {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mapScrollView.post(new ScrollRightSmooth(this));
		} else {
			mapScrollView.post(new ScrollRight(this));
		}
	}
	
	/**
	 * Mirrors scrollRight, choosing between the same two variants by API level.
	 */
	private void scrollLeft() {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mapScrollView.post(new ScrollLeftSmooth(this));
		} else {
			mapScrollView.post(new ScrollLeft(this));
		}
	}
	
	/**
	 * Must run after buildLevelList, because the flash count passed below is the container's child
	 * count: the start piece plus every built level item.
	 */
	private void initArrows() {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		leftArrow = activity.findViewById(R.id.select_map_left);
		rightArrow = activity.findViewById(R.id.select_map_right);
		
		ImageView rightArrow1 = (ImageView) activity.findViewById(R.id.select_map_right_1);
		ImageView leftArrow1 = (ImageView) activity.findViewById(R.id.select_map_left_1);
		if (rightArrow1 != null && leftArrow1 != null) {
			GameUtil.flashViewsByCount(activity, rightArrow1, leftArrow1, levelContainer.getChildCount());
		}
		
	}
	
	/**
	 * Opens the tasks-and-tools page from this page; it is the last step of starting a level.
	 */
	final void goToToolsPage() {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		activity.switchPage(currentPage, PageType.PAGE_TASKS_AND_TOOLS);
	}
	
	private void clearTutorial() {
	}
	
	/**
	 * Finds the entry by linear search, and an unknown index is ignored. Choosing the entry that
	 * is already selected does nothing, so the level row is rebuilt only when the selection
	 * actually changes.
	 */
	protected void selectCharacter(int index) {
		ItemHighlight character = null;
		for (int i = 0; i < this.characters.length; i++) {
			if (this.characters[i].index == index) {
				character = this.characters[i];
				break;
			}
		}
		if (character != null) {
			if (this.selectedCharacter != character) {
				if (this.selectedCharacter != null) {
					this.selectedCharacter.setHighlighted(false);
				}
				this.selectedCharacter = character;
				this.selectedCharacter.setHighlighted(true);
				buildLevelList();
			}
		}
	}

	/**
	 * Runs on every tick after the base timers: it updates the arrows for the current scroll, runs
	 * the hourly refresh check, and moves the highlight badge.
	 */
	@Override
	protected void updateTimers(long delta) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		super.updateTimers(delta);
		this.updateArrowVisibility();
		GameUtil.checkHourlyRefresh((Context) activity);
		this.updateHighlight();
	}
	
	/**
	 * previousPage comes from onPageChanged.
	 */
	public void onBackClick(View view) {
		super.switchPage(this.previousPage);
	}
	
	/**
	 * Shows at most one pending dialog, then builds the page. In both branches, isDirty triggers
	 * the random-enemy dialog, except when the gift dialog is shown instead. hasSavedData is
	 * cleared after the gift is shown, so it appears once.
	 */
	@Override
	protected void loadPendingDialog() {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		if (noLevelUnlockedFrom(2)) {
			if (GameUtil.hasSavedData) {
				GiftPackageDialog gift = new GiftPackageDialog(activity, null);
				gift.show();
				GameUtil.hasSavedData = false;
			} else if (PlayerInit.getInstance().isDirty) {
				GameUtil.showRandomEnemyDialog(0L, activity);
			}
		} else {
			if (PlayerInit.getInstance().isDirty) {
				GameUtil.showRandomEnemyDialog(0L, activity);
			}
		}

		// Inflated with no parent and then added to uiLayout. The page must be attached before
		// loadChapter, because loadChapter finds every view through the activity.
		this.pageView = LayoutInflater.from(activity).inflate(R.layout.select_map, null);
		activity.uiLayout.addView(this.pageView);
		activity.findViewById(R.id.characterLayout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_top));
		activity.findViewById(R.id.bottomFillLayout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_bottom));

		// loadChapter must run before the tutorial branch below, because showLevel(1) needs
		// levelItems built.
		clearTutorial();
		loadChapter();

		// tutorial screens
		if (PlayerInit.getInstance().selectedIndex == 101) {
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_map_center).setVisibility(View.VISIBLE);
			View tutorial = activity.findViewById(R.id.select_map_tutorial_2);
			tutorial.setVisibility(View.VISIBLE);
			tutorial.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
			// select level 1
			this.showLevel(1);
			// disable scrolling
			HorizontalScrollView2 map = (HorizontalScrollView2) activity.findViewById(R.id.map_center_scrollview);
			map.setScrollable(false);
		} else if (PlayerInit.getInstance().selectedIndex == 102) {
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE); 
			activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE); 
			activity.findViewById(R.id.select_map_tutorial_3).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_map_tutorial_3).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
		}
		
		// The base dialog handling runs last, after the page and any tutorial overlay are in
		// place.
		super.loadPendingDialog();
	}
	
	/**
	 * Expects levelItems to be built and levelId to be between 1 and levelItems.length. The
	 * selection part runs only when GameManager has a track for this chapter and level. The
	 * scroll, the save and the info panel run in every case.
	 */
	protected void showLevel(int levelId) {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		final int chapterId = this.chapterId;
		if (GameManager.getInstance().getLevelTrack(chapterId, levelId) != null) {
			this.levelId = levelId;
			// A previously selected level that still has a best rank of 0 gets its "new" glow back
			// when the selection moves away from it.
			if (selectedLevel != -1) {				
				SubLevelProgress prevProgress = LevelManager.getInstance().getSubLevelProgress(chapterId, selectedLevel);
				if (prevProgress != null && prevProgress.getBestRank() == 0 && selectedLevel > 0) {
					levelItems[selectedLevel - 1].newLight.setVisibility(View.VISIBLE);
					levelItems[selectedLevel - 1].newLight.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.new_map));
				}
			}
			SubLevelProgress progress = LevelManager.getInstance().getSubLevelProgress(chapterId, this.levelId);
			// The next button shows only when progress exists for the chosen level.
			if (progress == null) {
				activity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
			} else {				
				activity.findViewById(R.id.next).setVisibility(View.VISIBLE);
			}
			
			// The chosen level loses its glow while it is selected; this undoes the glow started
			// in buildLevelList.
			selectedLevel = levelId;
			levelItems[levelId - 1].newLight.clearAnimation();
			levelItems[levelId - 1].newLight.setVisibility(View.INVISIBLE);
			
			// Swaps the frame and the ruler between the old item and the new one. setDirty(true)
			// marks each root for redraw.
			if (currentItem != levelItems[levelId - 1]) {
				if (currentItem != null) {
					currentItem.root.setDirty(true);
					currentItem.selectedFrame.setVisibility(View.INVISIBLE);
					currentItem.selectedRuler.setVisibility(View.VISIBLE);
				}
				currentItem = levelItems[levelId - 1];
				if (currentItem == null) {
					// no item built for this level, select the rightmost built item
					for (int i = levelItems.length - 1; i >= 0; i--) {
						if (levelItems[i] != null) {
							currentItem = levelItems[i];
							break;
						}
					}
				}
				if (currentItem.selectedFrame != null) {
					currentItem.root.setDirty(true);
					currentItem.selectedFrame.setVisibility(View.VISIBLE);
					currentItem.selectedRuler.setVisibility(View.GONE);
				}
			}
		}
		// Runs even when no track exists, so the view still scrolls to whatever item is current.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mapScrollView.post(new ScrollToItemSmooth(this));
		} else {
			mapScrollView.post(new ScrollToItem(this));
		}
		
		// Saves the chapter into maxSpeed, the level into turboCount and playMode into
		// shieldCount, then persists them with writePlayerData. loadChapter reads maxSpeed and
		// turboCount back on the next visit.
		PlayerInit.getInstance().maxSpeed = this.chapterId;
		PlayerInit.getInstance().turboCount = this.levelId;
		PlayerInit.getInstance().shieldCount = playMode;
		BossRegistry.writePlayerData(activity.getApplicationContext());

		MapDef ml = GameManager.getInstance().getLevelConfig(this.chapterId);
		// Keeps getLevelDef from being asked for an id past the number of defined levels.
		if (this.levelId <= ml.getLevelDefs().size()) {			
			LevelDef levelDef = ml.getLevelDef(this.levelId);
			// A threshold of zero or less hides its row. The one-star value goes to the star_3 row
			// and the three-star value to the star_1 row.
			if (levelDef.getOneStarThreshold() > 0) {
				((TextView2) activity.findViewById(R.id.TextView204)).setText(levelDef.getOneStarThreshold() + "");
				activity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.INVISIBLE);
			}
			if (levelDef.getTwoStarThreshold() > 0) {
				((TextView2) activity.findViewById(R.id.TextView209)).setText(levelDef.getTwoStarThreshold() + "");
				activity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.INVISIBLE);
			}
			if (levelDef.getThreeStarThreshold() > 0) {
				((TextView2) activity.findViewById(R.id.TextView203)).setText(levelDef.getThreeStarThreshold() + "");
				activity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.INVISIBLE);
			}		

			PICKABLE_ITEM_TYPE pickable;
			// Records the first slot that has no pickable. For a list of two items, slots 0 and 1
			// are filled, slots 2 to 5 are hidden, and firstEmptyIndex is 2.
			int firstEmptyIndex = -1;
			ArrayList<PICKABLE_ITEM_TYPE> list = levelDef.getPickableItems();
			for (int i = 0; i < slotCount; ++i) {
				if (list.size() > i) {
					pickable = list.get(i);
				} else {
					pickable = null;					
				}
				if (firstEmptyIndex < 0 && pickable == null) {
					firstEmptyIndex = i;
				}
				showPickableItem((ImageView2) activity.findViewById(starSlotIds[i]), pickable);
			}
			// chapter 1, level 3: show "baoma" in the first empty slot until stage 1 is completed
			if (chapterId == 1 && this.levelId == 3 && !PlayerInit.getInstance().isTrackOwned(1)) {
				View slot = activity.findViewById(starSlotIds[firstEmptyIndex]);
				slot.setBackgroundResource(R.drawable.item_baoma_d);
				slot.setVisibility(View.VISIBLE);
			}
			
			// The extra-award caption shows only when the level lists at least one pickable.
			if (list.size() > 0) {
				activity.findViewById(R.id.extraAwardInfo).setVisibility(View.VISIBLE);	
			} else {
				activity.findViewById(R.id.extraAwardInfo).setVisibility(View.GONE);	
			}
			
			((TextView2) activity.findViewById(R.id.first_three_star_gold)).setText("+" + levelDef.getGold());
			// The target image comes from the level's car task icon, and the name image from the
			// level definition.
			int res = levelDef.getCarTask().getIconRes();
			((ImageView2) activity.findViewById(R.id.target_img)).setBackgroundResource(res);
			((ImageView) activity.findViewById(R.id.map_model_name_img)).setBackgroundResource(levelDef.getNameImgRes());
			// Switches the start button between its gold-ticket and continue forms for this level.
			updateCostButton(GameUtil.isGoldLevel(this.chapterId, this.levelId));
		}
	}
	
	/**
	 * Does nothing unless GameUtil.containsLevelId accepts the chapter. It saves the selection
	 * first, so the tools page and the payment callback see the current chapter and level.
	 */
	public void onStartLevelClick(View view) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		if (GameUtil.containsLevelId(chapterId)) {
			PlayerInit.getInstance().maxSpeed = chapterId;
			PlayerInit.getInstance().turboCount = levelId;
			PlayerInit.getInstance().shieldCount = playMode;
			BossRegistry.writePlayerData(activity.getApplicationContext());
			// A gold level without isAvailable needs a ticket. With no tickets, it opens payment
			// request 68 and leaves the rest to GoldenTicketPay; with any tickets, it goes on to
			// the tools page.
			if (GameUtil.isGoldLevel(chapterId, levelId) && !PlayerInit.getInstance().isAvailable) {
				if (GameManager.getItemCount(ItemType.EGOLDEN_RACE_TICKET) <= 0) {
					PayManager.getInstance().payWithResult(activity, 68, new GoldenTicketPay(this));
				} else {
					goToToolsPage();
				}
			} else {
				goToToolsPage();
			}
		}
	}
	
	/**
	 * Remembers where the player came from, for the back button.
	 */
	@Override
	protected void onPageChanged(PageType previousPage) {
		this.previousPage = previousPage;
	}
	
	/**
	 * In its gold form, it shows the ticket icon, the confirm caption and the ticket count (three
	 * tickets read "x3"). Otherwise it hides the cost views and shows the continue caption.
	 */
	protected void updateCostButton(boolean isGoldLevel) {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		if (isGoldLevel) {
			activity.findViewById(R.id.cost_img).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.cost_img).setBackgroundResource(R.drawable.game_item_gold_tickct_s);
			activity.findViewById(R.id.cost_text).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_confirm);			
			
			int count = GameManager.getItemCount(ItemType.EGOLDEN_RACE_TICKET);
			((TextView2) activity.findViewById(R.id.cost_text)).setText("x" + count);
		} else {
			activity.findViewById(R.id.cost_img).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.cost_text).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_continue);
		}
	}

	/**
	 * Makes the next button visible again, because showLevel may have hidden it, and refreshes the
	 * currency views after the base exit.
	 */
	@Override
	protected void onExit() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		super.onExit();
		this.unlockPending = true;
		GameUtil.refreshCurrencyViews(activity);
		activity.findViewById(R.id.next).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Clearing selectedCharacter makes the next selectCharacter call count as a change, so the
	 * level row is rebuilt when the page is loaded again.
	 */
	@Override
	protected void resetState() {
		this.selectedCharacter = null;
		this.currentItem = null;
		super.resetState();
	}

	/**
	 * Moves the camera to a fixed pose over 1.2F and returns 1200L, which matches that value.
	 */
	@Override
	public long getDuration() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		activity.renderer.cameraMode = CAMERA_MODE.NORMAL;
		SimpleVector up = SimpleVector.create(-1.0F, 0.0F, -0.2F);
		SimpleVector dir = SimpleVector.create(0.0F, 1.0F, 0.0F);
		SimpleVector pos = SimpleVector.create(-106.0F, 25.5F, 85.5F);
		activity.renderer.moveCamera(up, dir, pos, 1.2F);
		return 1200L;
	}
	
	/**
	 * All three arrays are indexed by getPosInMenu, so each level's posInMenu must be 0 or 1.
	 */
	final static int[] mapItemLayouts = { R.layout.select_map_item_0, R.layout.select_map_item_1, };
	final static int[] bossItemLayouts = { R.layout.select_map_item_boss_0, R.layout.select_map_item_boss_1, };
	final static int[] goldItemLayouts = { R.layout.select_map_item_gold_0, R.layout.select_map_item_gold_1, };
	
	/**
	 * The container is cleared before the map checks, so a missing map leaves the row empty. A
	 * start piece comes first. Each level with progress gets an item; the first level without
	 * progress gets a locked item, and the loop then stops. For example, with 10 levels and
	 * progress for levels 1 to 4, items are built for levels 1 to 5 and level 5 is locked.
	 */
	protected void buildLevelList() {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		if (this.selectedCharacter == null) {
			return;
		}
		levelContainer.removeAllViews();
		MapDef map = GameManager.getInstance().getLevelConfig(this.chapterId);
		if (map == null || map.getLevelDefs() == null || selectedCharacter.index >= map.getLevelDefs().size()) {
			return;
		}
		
		int n = map.getLevelDefs().size();
		if (n > 0) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			levelContainer.addView(inflater.inflate(R.layout.select_map_item_start, null));
		}
		levelItems = new LevelStarsHolder[n];
		boolean levelLocked = false;
		for (int i = 0; i < n; ++i) {			
			int levelId = i + 1;
			SubLevelProgress progress = LevelManager.getInstance().getSubLevelProgress(chapterId, levelId);
			SubLevelProgress nextProgress = LevelManager.getInstance().getSubLevelProgress(chapterId, levelId + 1);
			
			// levelLocked is set on the first level without progress and stops the loop only on
			// the next pass, so the locked level itself is still built.
			if (levelLocked) {
				break;
			} else if (progress == null) {
				levelLocked = true;
			}
			LevelDef config = map.getLevelDefs().get(i);
			int layoutRes;
			int bgViewId;
			// type 2 is a boss level, type 3 a gold level
			switch (config.getType()) {
				case 2: {
					layoutRes = bossItemLayouts[config.getPosInMenu()];
					bgViewId = R.id.level_boss;
					break;
				}
				case 3: {
					layoutRes = goldItemLayouts[config.getPosInMenu()];
					bgViewId = 0;
					break;
				}
				default: {
					layoutRes = mapItemLayouts[config.getPosInMenu()];
					bgViewId = R.id.level_bg;
					break;
				}
			}
			
			LayoutInflater inflater = LayoutInflater.from(activity);
			View levelView = inflater.inflate(layoutRes, null);
			if (bgViewId != 0) {
				levelView.findViewById(bgViewId).setBackgroundResource(config.getIconRes());
			}
			levelContainer.addView(levelView);
			// Negative left margins, scaled by the width scale, make neighbouring items overlap:
			// 50 units for the first item and 150 for the rest.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				lp.setMargins((int) (-50 * ScaleUtil.getWidthScale(activity)), 0, 0, 0);
			} else {
				lp.setMargins((int) (-150 * ScaleUtil.getWidthScale(activity)), 0, 0, 0);
			}
			levelView.setLayoutParams(lp);
			
			View v0 = levelView.findViewById(R.id.level);
			
			// A path is drawn only from an unlocked level that has a following level. The view is
			// chosen by the next level's row. When the row changes, the background is chosen by
			// the parity of i; otherwise the layout's own background stays.
			if (!levelLocked && i + 1 < n) {
				View path;
				if (map.getLevelDefs().get(i+1).getPosInMenu() == 0) {				
					path = levelView.findViewById(R.id.path_to_0);
					if (map.getLevelDefs().get(i).getPosInMenu() == 1) {
						if (i % 2 == 0) {
							path.setBackgroundResource(R.drawable.select_map_path0_1_0);
						} else {
							path.setBackgroundResource(R.drawable.select_map_path1_1_0);
						}
					}
				} else {
					path = levelView.findViewById(R.id.path_to_1);
					if (map.getLevelDefs().get(i ).getPosInMenu() == 0) {
						if (i % 2 == 0) {
							path.setBackgroundResource(R.drawable.select_map_path0_0_1);
						} else {
							path.setBackgroundResource(R.drawable.select_map_path1_0_1);
						}
					}
				}
				path.setVisibility(View.VISIBLE);
			}

			// onClick turns this tag back into a level id.
			v0.setTag("onClickMapModel_" + levelId);
			levelItems[i] = new LevelStarsHolder();
			levelItems[i].bindViews((RelativeLayout2) levelView);
			// For level 7, digit1 is 0, so the tens view is GONE and only the 7 drawable shows.
			int digit0 = levelId % 10;
			int digit1 = levelId / 10;
			if (digit1 == 0) {
				levelItems[i].tensDigit.setVisibility(View.GONE);
			} else {
				levelItems[i].tensDigit.setVisibility(View.VISIBLE);
				levelItems[i].tensDigit.setBackgroundResource(digitDrawables[digit1]);
			}
			levelItems[i].onesDigit.setBackgroundResource(digitDrawables[digit0]);
			// A level with no progress shows zero stars.
			int numStars = (progress == null ? 0 : progress.getStars());
			levelItems[i].setStarCount(numStars);
			// A locked level shows only its lock. An unlocked level with a best rank of 0 shows
			// the new badge and the animated glow.
			if (levelLocked) {
				levelItems[i].lockIcon.setVisibility(View.VISIBLE);
			} else if (progress != null && progress.getBestRank() == 0) {
				levelItems[i].newBadge.setVisibility(View.VISIBLE);
				levelItems[i].newLight.setVisibility(View.VISIBLE);
				levelItems[i].newLight.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.new_map));
			}
		}
	}
	
	/**
	 * Binds the character views and decides the chapter and level. After a pause, it restores them
	 * from loadedCount and rotationIndex when both are nonzero, or uses 1 and 1 otherwise. A pair
	 * with no progress also falls back to chapter 1, level 1.
	 */
	protected void loadChapter() {
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		// menu buttons
		for (int i = 0; i < this.characters.length; i++) {
			this.characters[i].findViews();
			this.characters[i].secondView.setClickable(true);
		}
		if (GameUtil.getPaused()) {
			if (GameUtil.loadedCount != 0 && GameUtil.rotationIndex != 0) {
				PlayerInit.getInstance().maxSpeed = GameUtil.loadedCount;
				PlayerInit.getInstance().turboCount = GameUtil.rotationIndex;
			} else {
				PlayerInit.getInstance().maxSpeed = 1;
				PlayerInit.getInstance().turboCount = 1;
			}
		}
		this.chapterId = PlayerInit.getInstance().maxSpeed;
		this.levelId = PlayerInit.getInstance().turboCount;
		if (LevelManager.getInstance().getSubLevelProgress(this.chapterId, this.levelId) == null) {
			this.chapterId = 1;
			this.levelId = 1;
			PlayerInit.getInstance().maxSpeed = 1;
			PlayerInit.getInstance().turboCount = 1;
		}
		GameManager.getInstance().getLevelConfig(this.chapterId);

		// These views must be found before selectCharacter, because buildLevelList fills
		// levelContainer and showLevel posts to mapScrollView.
		mapScrollView = (HorizontalScrollView2) activity.findViewById(R.id.map_center_scrollview);
		levelContainer = (LinearLayout) activity.findViewById(R.id.map_center_container);
		
		showTextView = activity.findViewById(R.id.show_text_of_view);
		if (showTextView != null) {
			showTextView.setVisibility(View.INVISIBLE);
		}
		
		// Selects a character only when the chapter id matches a character index. That call builds
		// the row, and it has to come before showLevel.
		for (int i = 0; i < characters.length; i++) {
			if (this.chapterId == characters[i].index) {
				selectCharacter(this.chapterId);
				break;
			}
		}
		showLevel(this.levelId);
		this.panelShown = true;
		this.initArrows();
	}
	
	/**
	 * When currentLap equals this chapter, the badge goes on item currentCheckpoint - 1 (a
	 * checkpoint of 3 marks levelItems[2]). Otherwise, or when that index is out of range, any
	 * existing badge is hidden and cleared.
	 */
	protected void updateHighlight() {
		boolean highlighted = false;
		if (this.chapterId == PlayerInit.getInstance().currentLap) {
			int stageIndex = PlayerInit.getInstance().currentCheckpoint - 1;
			if (stageIndex >= 0 && stageIndex < this.levelItems.length) {
				if (this.highlightedItem != null) {
					highlightedItem.doubleBadge.setVisibility(View.INVISIBLE);
				}
				this.highlightedItem = levelItems[stageIndex];
				this.highlightedItem.doubleBadge.setVisibility(View.VISIBLE);
				this.highlightedItem.root.setDirty(true);
				highlighted = true;
			}
		}
		if (!highlighted && this.highlightedItem != null) {
			this.highlightedItem.doubleBadge.setVisibility(View.INVISIBLE);
			this.highlightedItem.root.setDirty(true);
			this.highlightedItem = null;
		}
	}
	
	/**
	 * Untagged views are ignored. While a tutorial overlay is visible, only its expected tag acts
	 * and every other tap is swallowed without reaching the base handler.
	 */
	@Override
	public void onClick(View view) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		String tag = (String) view.getTag();
		if (tag != null) {
			SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
			View map_tutorial_2 = activity.findViewById(R.id.select_map_tutorial_2);
			View map_tutorial_3 = activity.findViewById(R.id.select_map_tutorial_3);
			// tutorial step 1: select level 1
			if (map_tutorial_2 != null && map_tutorial_2.getVisibility() == View.VISIBLE) {
				if (tag.equals("onClickMapModel_1")) {
					map_tutorial_2.clearAnimation();
					map_tutorial_2.setVisibility(View.GONE);
					activity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE);					
					activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE); 
					map_tutorial_3.setVisibility(View.VISIBLE);					
					map_tutorial_3.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
					this.showLevel(1);
					return;
				}
				// tutorial step 2: press the next button
			} else if (map_tutorial_3 != null && map_tutorial_3.getVisibility() == View.VISIBLE) {
				if (tag.equals("next")) {
					map_tutorial_3.clearAnimation();
					map_tutorial_3.setVisibility(View.GONE);
					activity.findViewById(R.id.tutorial_layout).setVisibility(View.GONE);
					// selectedIndex becomes 302 after the 102 tutorial path and 301 otherwise. It
					// is persisted before the level starts.
					if (PlayerInit.getInstance().selectedIndex != 102) {
						PlayerInit.getInstance().selectedIndex = 301;
					} else {
						PlayerInit.getInstance().selectedIndex = 302;
					}
					BossRegistry.writePlayerData(activity);
					onStartLevelClick(view);
					return;
				}
			} else {
				super.onClick(view);
				if (tag.equals("back")) {
					this.onBackClick(view);
				} else if (tag.equals("next")) {
					this.onStartLevelClick(view);
				} else if (tag.equals("onObtainCupsClick")) {
					// nothing to do on this page
				} else if (tag.equals("store") || tag.equals("storeBuyGolde")) {
					activity.switchPage(this.currentPage, PageType.PAGE_STORE_BUY_GOLDE);
				} else if (tag.startsWith("onClickMapModel_")) {
					// A tag of "onClickMapModel_4" selects level 4.
					int levelId = Integer.parseInt(tag.replace("onClickMapModel_", ""));
					this.showLevel(levelId);
				} else if (tag.equals("selectCharacter")) {
					for (int i = 0; i < 3; i++) {
						if (view == this.characters[i].secondView) {
							this.chapterId = this.characters[i].index;
							List<SubLevelProgress> list = LevelManager.getInstance().getSubLevelList(this.chapterId);
							int levelId;
							if (list != null) {
								if (this.showTextView != null) {
									this.showTextView.setVisibility(View.INVISIBLE);
								}
								setPanelVisibility(View.VISIBLE);
								levelId = -1;
								for (int j = 0; j < list.size(); ++j) {
									if (levelId < list.get(j).getSubLevelId()) {
										levelId = list.get(j).getSubLevelId();
									}
								}
								if (levelId != -1) {
									this.levelId = levelId;
								}
								selectCharacter(this.chapterId);
								showLevel(this.levelId);
							} else {
								if (this.showTextView != null) {
									this.showTextView.setVisibility(View.VISIBLE);
								}
								selectCharacter(this.chapterId);
								setPanelVisibility(View.INVISIBLE);
							}
						}
					}
				} else if (tag.equals("clickRight")) {
					scrollRight();
				} else if (tag.equals("clickLeft")) {
					scrollLeft();
				}
			}
		}
	}
}
