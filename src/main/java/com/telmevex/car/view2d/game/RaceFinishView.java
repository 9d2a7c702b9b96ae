/*
 * Builds and animates the end-of-race screen and grants the race's rewards. The constructor takes
 * a LevelStar, and any value other than EInvalid counts as a win. A win computes and grants gold,
 * snapshots the picked-up item counts and inflates the win layout. EInvalid inflates the loss
 * layout with a random tip and its upgrade, enhance, buy and continue buttons. Both paths store a
 * promotion dialog type on the game manager, and show(container) must be called afterwards to
 * attach the view. Every reward passes through grantReward, which saves player data after each
 * grant.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.DialogType;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.GameState;
import com.telmevex.car.play.RaceSetup;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.task.RaceTarget;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.randomenemies.RandomEnemyBatch;
import com.telmevex.car.randomenemies.RandomEnemyItem;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.view2d.dialog.CarTestDriveDialog;
import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.dialog.ShareDialog;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.car.view2d.util.XmlTranslateAnimationSet;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.resource.RandomCreateObjects;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;
import java.util.List;

public class RaceFinishView {
	/**主视图*/
	View rootView;
	/**星数*/
	private LevelStar levelStar = LevelStar.EInvalid;
	/**
	 * Set by loadRaceInfo from the task's isBonusEarned. It gates bonusGold and is passed to
	 * addEligibleRewards in computeGold.
	 */
	boolean complted;
	/**
	 * True only when the constructor received a star other than EInvalid. It picks the layout in
	 * initViews and the branch taken in show.
	 */
	private boolean isWin = false;
	
	/**
	 * Minimum gap, in milliseconds, between two clicks that isClickAllowed accepts.
	 */
	private static final long MIN_CLICK_DELAY_TIME = 500;
	private ViewGroup container;
	private long lastClickTime = 0;
	/**
	 * Sized to match fFinishResuteIds and indexed the same way. It is filled only on the win path.
	 */
	View[] allViews = new View[11];
	/**
	 * Filled in playRewardAnim from rewardItemsIds, so both arrays and rewardAnim must keep the
	 * same length of nine.
	 */
	private View[] rewardItems = new View[9];
	/**
	 * isClickAllowed rejects every click while this is false, regardless of timing.
	 */
	boolean isClicked = false;
	/**
	 * Set in setupWinLayout to the opposite of RaceSetup.canAdvance.
	 */
	boolean switchedCar;
	private View scoreView;
	CarTestDriveDialog dialog;
	ShareDialog shareDialog;
	DismissCallbackDialog finishDialog;
	/**
	 * The entry most recently drawn by showRewardItem; null when the pool returned nothing.
	 */
	private RaceResultEntry current_reward_entry;
	/**
	 * Created only on a win, before loadRaceInfo and computeGold, which both call into it; it
	 * stays null on a loss.
	 */
	private RewardPool rewardPicker;
	/**
	 * Counts indexed by PICKABLE_ITEM_TYPE ordinal, taken once in initViews and read by
	 * showPickedItems.
	 */
	private int[] objectNumber;
	/** 是否可以行驶*/
	boolean isDrive = false;

	/** 额外金币*/
	int extraGoldNumber = 0;

	int endCountNum = 0;
	/** 最初的宝箱数量*/
	int initialChestCount = 0;
	int bigGoldNum;
	/** 星级*/
	int star;
	/** 任务目标奖励金币*/
	int bonusGold;

	ArrayList relist = new ArrayList<Integer>();
	boolean isRewardAnim = false;
	/** 结算按钮已点击、正在计费、失败界面按钮可点击 */
	boolean rewardClaimed;
	boolean payInProgress;
	boolean canClick;
	
	/**最大获取武器数量：手动设置*/
	private static final int max_sum = 3;
	/**
	 * Holds the first max_sum pickable types with a non-zero count, in enum order; sum tells how
	 * many slots are filled.
	 */
	private RandomCreateObjects.PICKABLE_ITEM_TYPE[] typehMems = new RandomCreateObjects.PICKABLE_ITEM_TYPE[max_sum];
	/**已经获取的武器数量*/
	private int sum = 0;

	/**
	 * Five light animations, where index i plays on the view found with
	 * finish_reward_fream_light_ids[i].
	 */
	private  int[] light_Anim_Items = new int[]{R.anim.finish_reward_light_of_all,
			R.anim.finish_light_reward_light_01,
			R.anim.finish_reward_light_02,
			R.anim.finish_reward_light_03,
			R.anim.finish_reward_light_04};
	
	
	/**
	 * The eleven win-screen views, all hidden in initViews. Index 0 is the title that playWinAnim
	 * reveals first.
	 */
	private int[] fFinishResuteIds = {
			R.id.finish_win_title, 
			R.id.finish_star_01, 
			R.id.finish_star_02,
			R.id.finish_star_03,
			R.id.finish_get_item_title,
			R.id.finish_item_icon_01, 
			R.id.finish_item_icon_02, 
			R.id.finish_item_icon_03, 
			R.id.finish_score, 
			R.id.finish_reward_text, 
			R.id.finish_upgrade_button
			};
	
	/**
	 * Paired by index with fFinishResuteIds; only index 0, the title animation, is read in this
	 * class.
	 */
	int[] finishAnims = {
			R.anim.finish_win_star_01,
			R.anim.finish_win_star_01,
			R.anim.finish_win_star_01,
			R.anim.finish_win_star_01,
			R.anim.finish_item_title_anim,
			R.anim.finish_fly_from_x,
			R.anim.finish_fly_from_x,
			R.anim.finish_fly_from_x,
			R.anim.finish_fly_from_x,
			R.anim.finish_fly_from_x,
			R.anim.finish_fly_from_x
			};
	
	/**
	 * Paired by index with rewardAnim. Index 0 is the chance view, whose animation end gets the
	 * SlideInEndListener.
	 */
	private int[] rewardItemsIds = {
			R.id.reward_chance,
			R.id.reward_item_fream_01,
			R.id.reward_item_fream_02,
			R.id.reward_item_fream_03,
			R.id.reward_item_fream_04,
			R.id.reward_item_fream_05,
			R.id.finish_sure_button,
			R.id.reward_wx_share,
			R.id.finish_reward_fream_light
	};
	
	private int[] rewardAnim = {
			R.anim.reward_item_anim,R.anim.reward_item_anim,R.anim.reward_item_anim,
			R.anim.reward_item_anim,R.anim.reward_item_anim,R.anim.reward_item_anim,
			R.anim.fade_in,R.anim.fade_in,R.anim.finish_reward_fream_light_anim
	};
	
	/**
	 * The five reward frames, filled by bindRewardClicks. startRewardCountdown dereferences all
	 * five, so it needs bindRewardClicks to have run first.
	 */
	private View[] tmepviews = new View[5];
	
	/**领取奖励时每个道具框的监听事件*/
	int[] finish_reward_items_frame = {
			R.id.reward_item_fream_01,R.id.reward_item_fream_02,R.id.reward_item_fream_03,
			R.id.reward_item_fream_04,R.id.reward_item_fream_05
	};
	/**白色光圈*/
	private View[] finish_reward_fream_light = new View[5];
	/**
	 * These ids are looked up inside the finish_reward_fream_light container. hideRewardItem maps
	 * a frame tag of "1" to "5" onto index 0 to 4 here.
	 */
	private int[] finish_reward_fream_light_ids = {
			R.id.finish_reward_fream_light_01,R.id.finish_reward_fream_light_02,R.id.finish_reward_fream_light_03,
			R.id.finish_reward_fream_light_04,R.id.finish_reward_fream_light_05
	};
	
	/**
	 * Returns NONE while GameUtil reports paused, when track 7 is owned, or when nitroCount is not
	 * 1. Otherwise repairCount picks the case. For example, repairCount 4 with track 5 unowned
	 * gives EDIALOG_WOLF. Stages 7 to 9 and 10 to 18 defer to the soul and talent helpers. Stages
	 * 19 to 27 give NONE on a win, and on a loss a random choice between talent and knight. Any
	 * other stage leaves NONE.
	 */
	private DialogType resolveDialogType(boolean isWin) {
		if (com.telmevex.car.view2d.util.GameUtil.getPaused())
			return DialogType.NONE;
		DialogType dialogType = DialogType.NONE;
		PlayerData saveData = PlayerInit.getInstance();
		if (saveData.isTrackOwned(7))
			return DialogType.NONE;
		int currentLevel = PlayerInit.getInstance().nitroCount;
		int currentStage = PlayerInit.getInstance().repairCount;
		if (currentLevel == 1) {
			switch (currentStage) {
			case 2:
				dialogType = saveData.isTrackOwned(2) ? DialogType.NONE : DialogType.EDIALOG_SOUL;
				break;
			case 4:
				dialogType = saveData.isTrackOwned(5) ? DialogType.NONE : DialogType.EDIALOG_WOLF;
				break;
			case 6:
				dialogType = saveData.isTrackOwned(6) ? DialogType.NONE : DialogType.EDIALOG_KNIGHT;
				break;
			case 9:
			case 8:
			case 7:
				dialogType = resolveSoulDialogType(isWin);
				break;
			case 18:
			case 17:
			case 16:
			case 15:
			case 14:
			case 13:
			case 12:
			case 11:
			case 10:
				dialogType = resolveTalentDialogType(isWin);
				break;
			case 27:
			case 26:
			case 25:
			case 24:
			case 23:
			case 22:
			case 21:
			case 20:
			case 19:
				// A RandomUtil.random(1) result of 0 picks EDIALOG_TALENT; any other result picks
				// EDIALOG_KNIGHT.
				dialogType = isWin ? DialogType.NONE : (RandomUtil.random(1) == 0 ? DialogType.EDIALOG_TALENT : DialogType.EDIALOG_KNIGHT);
				break;
			default:
				break;
			}
		}
		return dialogType;
	}

	

	/**
	 * A loss always yields EDIALOG_TALENT. A win picks track 6 or 7 by a random index into
	 * stageIds. It returns NONE when that track is already owned, otherwise WOLF for 6 and KNIGHT
	 * for 7.
	 */
	private DialogType resolveTalentDialogType(boolean isWin) {
		int[] stageIds = new int[]{6,7};
		
		int idx = stageIds[RandomUtil.random(stageIds.length - 1)];
		DialogType talent_dialog = null;
		if (isWin) {
			if (PlayerInit.getInstance().isTrackOwned(idx)) {
				talent_dialog = DialogType.NONE;
			} else {
				if (idx == 6) {
					talent_dialog = DialogType.EDIALOG_WOLF;
				} else if (idx == 7) {
					talent_dialog = DialogType.EDIALOG_KNIGHT;
				}else {
					talent_dialog = DialogType.NONE;
				}
			}
		} else {
			talent_dialog = DialogType.EDIALOG_TALENT;
		}
		return talent_dialog;
	}

	
	/**
	 * Same scheme as resolveTalentDialogType over tracks 2 and 5. A loss yields EDIALOG_TALENT. A
	 * win gives SOUL for an unowned track 2, WOLF for an unowned track 5, and NONE when the picked
	 * track is owned.
	 */
	private DialogType resolveSoulDialogType(boolean isWin) {
		int[] idxes = new int[]{2,5};
		
		int idx = idxes[RandomUtil.random(idxes.length - 1)];
		DialogType dialogType2 = null;
		if (isWin) {
			if (PlayerInit.getInstance().isTrackOwned(idx)) {
				dialogType2 = DialogType.NONE;
			} else {
				if (idx == 2) {
					dialogType2 = DialogType.EDIALOG_SOUL;
				} else if (idx == 5) {
					dialogType2 = DialogType.EDIALOG_WOLF;
				} else {
					dialogType2 = DialogType.NONE;
				}
			}
		} else {
			dialogType2 = DialogType.EDIALOG_TALENT;
		}
		return dialogType2;
	}
	
	/**
	 * Runs no setup: rootView stays null and isWin false, because only the other constructor calls
	 * initViews.
	 */
	public RaceFinishView() {

	}
	/**
	 * initViews runs right away and already grants and saves the win rewards, so constructing a
	 * winning view changes player data even if show is never called.
	 */
	public RaceFinishView(LevelStar star2) {
		// 奖励星级
		levelStar = star2;
		initViews();
	}
	/**
	 * 根据拿到的星级动态加载结束界面
	 */
	private void initViews() {
		isDrive = false;
		// 获取当前窗口上下文
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		// Any star other than EInvalid is treated as a win.
		if (levelStar != LevelStar.EInvalid) {
			isWin = true;
			// Must exist before loadRaceInfo and computeGold run, since both call methods on it.
			rewardPicker = new RewardPool();
			// 任务目标奖励
			loadRaceInfo();
			// 计算胜利金币
			computeGold();
			//金币
			grantReward(2, gold+bonusGold);
			// Snapshot read later by showPickedItems to decide which item icons to show.
			objectNumber = GameManager.getCounts();
			if (com.telmevex.car.view2d.util.GameUtil.getPaused()) {
				addRandomEnemyRewards();
			}
		} else {
			isWin = false;
		}
		// Resolved before the paused flag is cleared below, so a paused session always gets NONE
		// here.
		GameManager.getInstance().dialogType = resolveDialogType(isWin);
		// Restores maxSpeed and turboCount from GameUtil. loadRaceInfo and computeGold above have
		// already read the values from before this restore.
		if (com.telmevex.car.view2d.util.GameUtil.getPaused()) {
			com.telmevex.car.view2d.util.GameUtil.setPaused(false);
			PlayerInit.getInstance().maxSpeed = com.telmevex.car.view2d.util.GameUtil.loadedCount;
			PlayerInit.getInstance().turboCount = com.telmevex.car.view2d.util.GameUtil.rotationIndex;
		}
		PlayerInit.getInstance().activeState = GameState.GAMEOVER;
		// [[ 根据胜利与否给与不同的整体多框
		if (isWin)
			rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.finish_normal, null);
		else
			rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.finish_normal_lost, null);
		
		// Each id in fFinishResuteIds must exist in finish_normal, because findViewById's result
		// is dereferenced at once.
		if (isWin) {
			// 获取布局中的所有子项
			for (int i = 0; i < fFinishResuteIds.length; i++) {
				allViews[i] = rootView.findViewById(fFinishResuteIds[i]);
				allViews[i].setVisibility(View.INVISIBLE);
			}
			// 分数
			scoreView = rootView.findViewById(R.id.finish_score);
			// 返回
			View view = rootView.findViewById(R.id.finish_sure_button);
			view.setOnClickListener(new ClaimClickListener(this));
			// Needs scoreView, assigned just above, because setupRankView sets its background.
			setupRankView();
		} else {
			setupWinLayout();
		}
	}
	
	
	/**
	 * Fills the finish_normal_lost layout. isWin is false here, so canAdvance is asked with true.
	 * A test-drive dialog is built only when play can advance.
	 */
	private void setupWinLayout() {
		RaceSetup info = GameManager.getInstance().getPlayManager().getSwitchCar();
		boolean canAdvance = info.canAdvance(!isWin);
		switchedCar = !canAdvance;
		if (canAdvance)
			showRewardDialog(info.getStageCount());
		// 获取当前上下文窗体的引用
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		RandomStringPicker provider = new RandomStringPicker(activity);
		String string = provider.pickRandom();
		// The tip is split at the first pair of em dashes: the text before goes to textTip, and
		// the rest, dashes included, goes to textTipByWho. A tip without the pair makes indexOf
		// return -1, and substring then throws StringIndexOutOfBoundsException.
		int index = string.indexOf("\u2014\u2014");
		((TextView) rootView.findViewById(R.id.textTip)).setText(string.substring(0, index));
		((TextView) rootView.findViewById(R.id.textTipByWho)).setText(string.substring(index));
		
		// Each button listener receives this view so it can act on its state.
		rootView.findViewById(R.id.finish_upgrade_button).setOnClickListener(
				new BossClickSend3404Listener(this));
		rootView.findViewById(R.id.enhance_button).setOnClickListener(
				new BossClickSend3200Listener(this));
		// 购车
		rootView.findViewById(R.id.buy_car_button).setOnClickListener(
				new BossClickSend3415Listener(this));
		
		rootView.findViewById(R.id.sure_button).setOnClickListener(
				new ShareOrNextClickListener(this));
	}
	
	/**
	 * 根据拿到的星级动态加载各自的排名界面
	 */
	private void setupRankView() {
		View chanceView = rootView.findViewById(R.id.reward_chance_num);
		
		switch (levelStar) {
		case EThree:
			chanceView.setBackgroundResource(R.drawable.reward_third);
			scoreView.setBackgroundResource(R.drawable.the_first);
			rootView.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_first);
			star = 3;
			break;
		case ETwo:
			chanceView.setBackgroundResource(R.drawable.reward_two);
			scoreView.setBackgroundResource(R.drawable.the_second);
			rootView.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_second);
			star = 2;
				break;
		case EOne:
			chanceView.setBackgroundResource(R.drawable.reward_one);
			scoreView.setBackgroundResource(R.drawable.the_third);
			rootView.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_third);
			star = 1;
			break;
		default:
			throw new RuntimeException("错误的排名：" + this.levelStar);
		}
		if (PlayerInit.getInstance().isBanned()) {
			chanceView.setBackgroundResource(R.drawable.reward_five);
			star = 5;
			rootView.findViewById(R.id.reward_become_vip).setVisibility(View.GONE);
		}
		// 得分
		goldNumText= (TextView) rootView.findViewById(R.id.finish_gold_num);
		// Hidden here and not shown again in this class; playRewardAnim shows the total in
		// change_reward_gold_num instead.
		goldNumText.setVisibility(View.INVISIBLE);
		this.playWinAnim();
	}

	/**
	 * Plays a ground-light pulse under each item icon that is currently visible. Each slot loads
	 * its own Animation, so each HideViewOnAnimationEnd listener is tied to the light of its own
	 * icon.
	 */
	final void playItemDropAnim() {
		// 获取当前窗体上下文的引用
		RaceActivity activity = GameManager.getInstance().getRaceActivity();

		Animation[] groundLightAnims = new Animation[3];
		for (int i = 0; i < groundLightAnims.length; i++) {
			// 掉落在地上时的亮圈
			groundLightAnims[i] = AnimationUtils.loadAnimation(activity,
					R.anim.finish_item_drop_light);
		}

		// // -------------------------------[[ 物品飞行动画
		View view3 = rootView.findViewById(R.id.finish_item_icon_01);
		View view4 = rootView.findViewById(R.id.finish_item_icon_02);
		View view5 = rootView.findViewById(R.id.finish_item_icon_03);

		View[] itemIcons = new View[] { view3, view4, view5 };

		for (int i = 0; i < itemIcons.length; i++) {
			View itemIcon = itemIcons[i];
			// Icons hidden by showPickedItems get no light, so their animation is left unused.
			if (itemIcon.getVisibility() != View.VISIBLE)
				continue;
			View lightView = itemIcon
					.findViewById(R.id.finish_item_breakground_light);
			lightView.setVisibility(View.VISIBLE);
			groundLightAnims[i]
					.setAnimationListener(new HideViewOnAnimationEnd(this, lightView));
			lightView.startAnimation(groundLightAnims[i]);
		}
	}

	/** 播放赢得比赛动画*/
	private void playWinAnim() {
		// 获取当前窗体上下文的引用
		RaceActivity activity = GameManager.getInstance().getRaceActivity();

		// 胜利标题的动画
		Animation getTitleAnim = new XmlTranslateAnimationSet(activity, finishAnims[0]);
		// The listener is handed the title view so the next step can start when the title
		// animation ends.
		getTitleAnim.setAnimationListener(new FinishRewardAnimationListener(this,
				allViews[0]));
		allViews[0].setVisibility(View.VISIBLE);
//		动画启动
		allViews[0].startAnimation(getTitleAnim);
		// 播放胜利音效
		SoundPlayer.getInstance().playSoundOnce(R.raw.game_win);
	}


	// 得分动画
	TextView goldNumText;
	/**
	 * Swaps the win screen for the reward screen. It hides the win views and shows the score and
	 * gold. It reveals the star views that handleStarView keeps and starts the nine reward views
	 * with their animations. It then wires the take-all and share buttons, starts the five frame
	 * lights and binds the frame clicks.
	 */
	final void playRewardAnim() {
		// 获取当前窗体上下文的引用
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		
		// [[ 隐藏无用的图标
		for(int icon = 0 ;icon < allViews.length;icon++){
			// allViews entries can be null on the loss path, where initViews never fills them.
			if(this.allViews[icon]!=null && this.allViews[icon]!=rootView)
				allViews[icon].setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.extra_gold).setVisibility(View.GONE);
		View goldIconView;
		TextView2 goldTextView;
		// 奖励的提示标题
		View scoreBg;
		Animation rewardTipAnim = new XmlTranslateAnimationSet(activity,
				R.anim.raward_title_animtion);

		// 金币数字、图标以及拥有魔卡的动画
		XmlTranslateAnimationSet xmlTranslateAnimationSet = new XmlTranslateAnimationSet(
				activity, R.anim.reward_score_animtion);
		Animation goldGetAnim = xmlTranslateAnimationSet;

		Animation rewardStarAnim = new XmlTranslateAnimationSet(activity,
				R.anim.reward_star1_anim);
		// One fill-after instance is shared by all star views, so each stays on its final frame.
		rewardStarAnim.setFillAfter(true);

		rootView.findViewById(R.id.finish_win_title)
				.setVisibility(View.GONE);
		rootView.findViewById(R.id.finish_score)
				.setVisibility(View.GONE);
		rootView.findViewById(R.id.finish_gold_num)
				.setVisibility(View.GONE);
		rootView.findViewById(R.id.finish_upgrade_button)
				.setVisibility(View.GONE);

		View star01 = rootView.findViewById(R.id.finish_star_01);
		View star02 = rootView.findViewById(R.id.finish_star_02);
		View star03 = rootView.findViewById(R.id.finish_star_03);
		scoreBg = rootView.findViewById(R.id.change_reward_score);
		goldTextView = (TextView2) rootView.findViewById(R.id.change_reward_gold_num);
		goldIconView = rootView.findViewById(R.id.change_reward_gold_icon);
		// 金币 = 任务奖励金币 + 基础金币+ 额外金币 
		goldTextView.setText(String.valueOf(bonusGold+gold+extraGoldNumber));

		// 播放动画
		scoreBg.startAnimation(rewardTipAnim);
		scoreBg.setVisibility(View.VISIBLE);
		// handleStarView returns false when the view is kept visible, and only those views
		// animate. Under ETwo, star 03 is hidden and stars 01 and 02 animate. Under EOne, only
		// star 02 animates. Under EThree, all three animate.
		if (!handleStarView(star01, 0)) {
			star01.startAnimation(rewardStarAnim);
		}
		if (!handleStarView(star02, 0)) {
			star02.startAnimation(rewardStarAnim);
		}
		if (!handleStarView(star03, 0)) {
			star03.startAnimation(rewardStarAnim);
		}
		// The same Animation instance drives both the gold text and the gold icon, so they move
		// together.
		goldTextView.startAnimation(goldGetAnim);
		goldTextView.setVisibility(View.VISIBLE);
		goldIconView.startAnimation(goldGetAnim);
		goldIconView.setVisibility(View.VISIBLE);

		// // -------------------------------[[ 几张奖励的图标
		for (int i = 0; i < rewardItems.length; i++) {
			rewardItems[i] = rootView.findViewById(rewardItemsIds[i]);
			rewardItems[i].setVisibility(View.VISIBLE);

			Animation rightRewardAnim = new XmlTranslateAnimationSet(
					activity, rewardAnim[i]);
			rewardItems[i].startAnimation(rightRewardAnim);
			
			// Only the first view's animation, the chance view, gets an end listener. The other
			// eight animate without callbacks.
			if (i == 0) {
				rightRewardAnim.setAnimationListener(new SlideInEndListener(
						this));
			}
		}

		rootView.findViewById(R.id.reward_all_take)
				.setOnClickListener(new PayClickListener(this));
		View wxshareBt = rootView.findViewById(R.id.reward_wx_share);
		wxshareBt.setOnClickListener(new DialogClickListener(this));
		
		Animation light_anim;
		// The loop runs five times, matching light_Anim_Items and finish_reward_fream_light_ids.
		for(int i = 0;i<5;i++){
			light_anim = AnimationUtils.loadAnimation(activity,
				light_Anim_Items[i]);
			finish_reward_fream_light[i]  = rootView.findViewById(R.id.finish_reward_fream_light).findViewById(finish_reward_fream_light_ids[i]);
			finish_reward_fream_light[i].startAnimation(light_anim);
		}
		// Fills tmepviews, which startRewardCountdown needs before it can run.
		bindRewardClicks();
	}
	
	/**
	 * 查看是否允许点击
	 * @return true/false
	 */
	final boolean isClickAllowed(){
		// Rejects every click while isClicked is false. Otherwise it accepts a click only if at
		// least 500 ms have passed since the last accepted one, and records that time. For
		// example, after an accepted click at t=1000, a click at 1300 is rejected and one at 1500
		// is accepted.
		boolean isallowed = false;
		if(!isClicked)return isallowed;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			isallowed = true;
		}
	    return isallowed;
	}
	
	/** 获取胜利信息*/
	private void loadRaceInfo() {
		// Each lookup may return null. In that case bonusGold stays 0 and complted stays false.
		TaskSystem sinfo = SystemManager.getInstance().getTaskSystem();
		if (sinfo != null) {
			RaceTarget acInfo = sinfo.getTask();
			if (acInfo != null) {
//				判定有没有完成任务目标
				complted = acInfo.isBonusEarned();
				acInfo.getRemaining();
				if (complted) {
					// The bonus is priced from the same maxSpeed and turboCount values that
					// computeGold reads.
					int speed = PlayerInit.getInstance().maxSpeed;
					int buttons = PlayerInit.getInstance().turboCount;
					bonusGold = rewardPicker.getLevelValue(speed, buttons);
				}
			}
		}
	}
	
	/**
	 * Builds a test-drive dialog for the given stage count, with separate listeners for OK and
	 * close.
	 */
	protected void showRewardDialog(int repeat) {
		dialog = new CarTestDriveDialog(repeat,
				GameManager.getInstance().getRaceActivity());
		dialog.setOkListener(new RaceTriggerListener(this, null));
		dialog.setCloseListener(new RewardTriggerListener(this, null));
	}
	
	public void show(ViewGroup container) {
		GameManager.getInstance().getRaceActivity();
		// Must be stored before addToContainer runs, which reads it.
		this.container = container;
		if (!isWin) {
			addToContainer();
			playLoseAnim();
		} else {
			// On a win the data is reset before the view is attached; on a loss it is attached and
			// the lose animation starts.
			GameManager.resetData();
			this.container.addView(rootView);
		}
	}

	/** 失败时的提示效果*/
	private void playLoseAnim() {
		// Loads finish_lost_bg twice so each copy can carry its own listener. The first copy's
		// TipTextListener is handed the second, which ends in TipEndListener. The lose sound plays
		// only if the tip view exists.
		RaceActivity activity2 = GameManager.getInstance().getRaceActivity();
		if (activity2 != null) {
			Animation sceneJumpAnim = AnimationUtils.loadAnimation(activity2, R.anim.finish_lost_bg);
			Animation sceneEndAnim = AnimationUtils.loadAnimation(activity2, R.anim.finish_lost_bg);
			sceneEndAnim.setAnimationListener(new TipEndListener(this));
			sceneJumpAnim.setAnimationListener(new TipTextListener(this,sceneEndAnim));
			View tipView = rootView.findViewById(R.id.equip_desce_fream_01_bg);
			if (tipView != null) {
				tipView.setVisibility(View.VISIBLE);
				tipView.startAnimation(sceneJumpAnim);
				SoundPlayer.getInstance().playSoundOnce(R.raw.game_lose);
			}
		}
	}
	
	/** 计算胜利奖励*/
	private void computeGold() {
		// rank is one more than levelStar's ordinal; computeGold runs only on the win path. The
		// base comes from addEligibleRewards. The compound += casts the float back to int,
		// truncating: gold 200 with stamina 15 becomes 230, and gold 101 with stamina 15 becomes
		// 116.
		int speed = PlayerInit.getInstance().maxSpeed;
		int buttons = PlayerInit.getInstance().turboCount;
		extraGoldNumber = GameManager.getPickableCount(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold);
		int rank = levelStar == LevelStar.EInvalid ? 0 : this.levelStar.ordinal() + 1;
		gold = rewardPicker.addEligibleRewards(speed, buttons, rank, complted);
		gold += gold * GameManager.getMaxStamina() * 0.01f;
		// The doubling happens at most once per ready flag, since the flag is cleared right after
		// it is used.
		if (com.telmevex.car.view2d.util.GameUtil.isAtCurrentLevel() && PlayerInit.getInstance().isNetworkReady) {
			PlayerInit.getInstance().resetProgress();
			PlayerInit.getInstance().isNetworkReady = false;
			gold = 2 * gold;
		}

	}
	/** 胜利基础金币*/
	int gold;

	/** 发放随机敌人的奖励*/
	private void addRandomEnemyRewards() {
		// Only the first batch in cachedCars is granted; an empty list grants nothing.
		List<RandomEnemyBatch> list = PlayerInit.getInstance().cachedCars;
		if (list.size() == 0)
			return;
		RandomEnemyItem[] items = list.get(0).getItems();
		for (RandomEnemyItem item : items) {
			grantReward(item.getItemId(), item.getNumber());
		}
	}

	/** 按类型发放奖励*/
	private void grantReward(int type, int value){
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		DialogEntry[] dialogEntries = null;
		switch (type) {
		case 1:
			GameManager.grantItem(ItemType.ETHUNDER, value, 0);
			break;
		case 2:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 3:
			GameManager.grantItem(ItemType.E_C_RENT_CARD, value, 0);
			break;
		case 4:
			GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, value, 0);
			break;
		case 5:
			GameManager.grantItem(ItemType.EDEFENSE, value, 0);
			break;
		case 6:
			GameManager.grantItem(ItemType.EITEM_KEEP_CARD, value, 0);
			break;
		case 7:
			// Same grant as code 1; code 9 likewise repeats code 4.
			GameManager.grantItem(ItemType.ETHUNDER, value, 0);
			break;
		case 8:
			GameManager.grantItem(ItemType.E_B_RENT_CARD, value, 0);
			break;
		case 9:
			GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, value, 0);
			break;
		case 10:
			GameManager.grantItem(ItemType.E_D_MOD_CARD, value, 0);
			break;
		case 11:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 12:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 13:
			GameManager.grantItem(ItemType.E_C_MOD_CARD, value, 0);
			break;
		case 14:
			GameManager.grantItem(ItemType.EGOLDEN_RACE_TICKET, value, 0);
			break;
		case 15:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 16:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 17:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 18:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 19:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 20:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 21:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 22:
			GameManager.grantItem(ItemType.E_B_MOD_CARD, value, 0);
			break;
		case 23:
			GameManager.grantItem(ItemType.E_A_MOD_CARD, value, 0);
			break;
		// 改装
		case 24:
			PlayerInit.getInstance().addUpgradeEntry(0);
			break;
		case 25:
			PlayerInit.getInstance().addUpgradeEntry(2);
			break;
		case 26:
			PlayerInit.getInstance().addUpgradeEntry(1);
			break;
		case 27:
			PlayerInit.getInstance().buyTrack(activity, 3);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 3) };
			break;
		case 28:
			PlayerInit.getInstance().buyTrack(activity, 6);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 6) };
			break;
		case 29:
			PlayerInit.getInstance().buyTrack(activity, 7);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 7) };
			break;
		case 30:
			PlayerInit.getInstance().buyTrack(activity, 0);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 0) };
			break;
		case 31:
		case 32:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 33:
			PlayerInit.getInstance().buyTrack(activity, 5);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 5) };
			break;
		case 34:
			// Codes 34 and 36 both buy track 2, just as 27 and 37 both buy track 3.
			PlayerInit.getInstance().buyTrack(activity, 2);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 2) };
			break;
		case 35:
			PlayerInit.getInstance().buyTrack(activity, 1);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 1) };
			break;
		case 36:
			PlayerInit.getInstance().buyTrack(activity, 2);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 2) };
			break;
		case 37:
			PlayerInit.getInstance().buyTrack(activity, 3);
			dialogEntries = new DialogEntry[] { new DialogEntry(353, 3) };
			break;
		case 38:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 39:
			GameManager.grantCurrency(value,"REWARD");
			break;
		case 40:
			GameManager.grantCurrency(value,"REWARD");
			break;
		// D级碎片
		case 41:
			PlayerInit.getInstance().addRewardEntry(Grade.D, value);
			break;
		// C级碎片
		case 42:
			PlayerInit.getInstance().addRewardEntry(Grade.C,value);
			break;
		}
		
		// dialogEntries is still null for every code that is not a track purchase, and it is
		// passed on as-is.
		DialogManager.getInstance().addEntries(dialogEntries);
		
		// Player data is saved after each grant, so a win with several enemy items saves once per
		// item.
		BossRegistry.writePlayerData(activity);
		
	}

	/**
	 * Resets rewardInitSeq and makes the five frames unclickable. It caps star at 5 and posts one
	 * RandomSlotRunnable per chest, 500 ms apart, then a RaceStateChecker 2000 ms after the last
	 * slot. For example, star 3 posts at 0, 500 and 1000 ms, and the checker at 3500 ms. With star
	 * 0 only the checker runs, at 2000 ms.
	 */
	final void startRewardCountdown() {
		rewardInitSeq = 0;
		for(int a =0;a<5;a++)
			tmepviews[a].setClickable(false);
		// 根据星级给出宝箱数量
		if (star > 5) {
			star = 5;
		}
		// 记录最初的宝箱数量
		initialChestCount = star;
		long random = 0L;
		for (int i = 0; i < star; i++) {
			// 是否可以播放浮标转动动画的标志
			isRewardAnim = true;
			Engine.mainHandler
					.postDelayed(new RandomSlotRunnable(this), random);
			random += 500;
		}
		Engine.mainHandler.postDelayed(new RaceStateChecker(this),random+2000);
	}
	/**
	 * Reset to 0 at the start of every countdown; nothing else in this class changes it.
	 */
	int rewardInitSeq = 0;
	
	/**
	 * Requires show to have stored the container first.
	 */
	public void addToContainer(){
		container.addView(rootView);
	}
	public View getView(){
		return rootView;
	}
	public void bindRewardClicks() {
		// Each frame gets its own LotteryClickListener bound to this view.
		for(int i = 0;i<finish_reward_items_frame.length;i++){
			tmepviews[i] = rootView.findViewById(finish_reward_items_frame[i]);
			tmepviews[i].setOnClickListener(new LotteryClickListener(this));
		}
	}

	/** 胜利动画*/
	public void playWinTransition() {
		// Runs only when the activity and all three views exist. Only the first shake animation
		// starts here. ShakeBgListener is handed the coin value and the next animation, and
		// PanelShowListener is handed the main layer and the fade-in that ends in
		// FadeInEndListener.
		RaceActivity active = GameManager.getInstance().getRaceActivity();
		View coinImage = rootView.findViewById(R.id.finish_item_icon_01);
		View coinValue = rootView.findViewById(R.id.extra_gold);
		View mainLayer = rootView.findViewById(R.id.finish_upgrade);
		if (active != null && coinImage != null && coinValue != null && mainLayer != null) {
			Animation mainFadeIn = AnimationUtils.loadAnimation(active, R.anim.fade_in);
			mainFadeIn.setAnimationListener(new FadeInEndListener(this));
			Animation goldIconAnim = AnimationUtils.loadAnimation(active, R.anim.finish_lost_bg);
			goldIconAnim.setAnimationListener(new PanelShowListener(this, mainLayer,mainFadeIn));
			// 晃动
			Animation shakeAnim = AnimationUtils.loadAnimation(active, R.anim.finish_win_star_01);
			shakeAnim.setFillAfter(true);
			shakeAnim.setAnimationListener(new ShakeBgListener(this,coinValue,goldIconAnim));
			coinImage.setVisibility(View.VISIBLE);
			coinImage.startAnimation(shakeAnim);
		}
	}

	/**
	 * 按排名隐藏多余的星星，其余视图显示拾取的道具
	 * @return 视图被隐藏时为true
	 */
	boolean handleStarView(View view, int rangk) {
		// Returns true when the view ends up hidden and false when it is shown. Star and star-fire
		// views hidden by rank return true. All other views go through showPickedItems. A
		// levelStar outside EOne, ETwo and EThree throws, so calling this on a loss fails.
		boolean isPlaySterEndAnim = true;
		switch (levelStar) {
		case EThree:
			isPlaySterEndAnim = showPickedItems(view);
			break;
		case ETwo:
			if (view.getId() == R.id.finish_star_03) {
				view.setVisibility(View.INVISIBLE);
			} else if (view.getId() == R.id.finish_star_fire_03) {
				view.setVisibility(View.INVISIBLE);
			} else {
				isPlaySterEndAnim = showPickedItems(view);
			}
			break;
		case EOne:
			if (view.getId() == R.id.finish_star_01
					|| view.getId() == R.id.finish_star_03) {
				view.setVisibility(View.INVISIBLE);
			} else if (view.getId() == R.id.finish_star_fire_01
					|| view.getId() == R.id.finish_star_fire_03) {
				view.setVisibility(View.INVISIBLE);
			} else {
				isPlaySterEndAnim = showPickedItems(view);
			}
			break;
		default:
			throw new RuntimeException("错误的排名：" + levelStar);
		}
		return isPlaySterEndAnim;
	}
	
//	显示累计拾取的道具图标
	private boolean showPickedItems(View view) {
		boolean isPlaySterEndAnim = true;
		// objectNumber is set only on a win, so this needs the win path to have run.
		for (RandomCreateObjects.PICKABLE_ITEM_TYPE picktype : RandomCreateObjects.PICKABLE_ITEM_TYPE.values()) {
			if (objectNumber[picktype.ordinal()] != 0) {
//				对武器数量是极限判定
				if (sum < max_sum) {
					sum++;
					typehMems[sum - 1] = picktype;
				}
			}
		}
		PlayerInit.clearPicked();
		PickableItemIconMapper map = new PickableItemIconMapper();
		int keup = 0;
		switch (sum) {
		case 3:
//			设置道具图标
			if (view.getId() == R.id.finish_item_icon_01) {
				keup = map.getIconResource(typehMems[0]);
				view.findViewById(R.id.finish_item_texture).setBackgroundResource(keup);
			} else if (view.getId() == R.id.finish_item_icon_02) {
				keup = map.getIconResource(typehMems[1]);
				view.findViewById(R.id.finish_item_texture).setBackgroundResource(keup);
			} else if (view.getId() == R.id.finish_item_icon_03) {
				keup = map.getIconResource(typehMems[2]);
				view.findViewById(R.id.finish_item_texture).setBackgroundResource(keup);
			}
			break;
		case 2:
			if (view.getId() == R.id.finish_item_icon_03) {
				view.setVisibility(View.INVISIBLE);
				return isPlaySterEndAnim;
			} else {
				if (view.getId() == R.id.finish_item_icon_01) {
					keup = map.getIconResource(typehMems[0]);
					view.findViewById(R.id.finish_item_texture).setBackgroundResource(keup);
				} else if (view.getId() == R.id.finish_item_icon_02) {
					keup = map.getIconResource(typehMems[1]);
					view.findViewById(R.id.finish_item_texture).setBackgroundResource(keup);
				}
			}
			break;
		case 1:
			if (view.getId() == R.id.finish_item_icon_01 || view.getId() == R.id.finish_item_icon_03) {
				view.setVisibility(View.INVISIBLE);
				return isPlaySterEndAnim;
			} else if (view.getId() == R.id.finish_item_icon_02) {
				keup = map.getIconResource(typehMems[0]);
				view.findViewById(R.id.finish_item_texture).setBackgroundResource(keup);
			}
			break;
		case 0:
			if (view.getId() == R.id.finish_item_icon_01
					|| view.getId() == R.id.finish_item_icon_02
					|| view.getId() == R.id.finish_item_icon_03) {
				view.setVisibility(View.INVISIBLE);
				return isPlaySterEndAnim;
			}
			break;
		default:
			break;
		}
		// Reached by every view not hidden above, including star views, which match none of the
		// icon ids.
		view.setVisibility(View.VISIBLE);
		return false;
	}
	
	private void showRewardItem(View view) {
		// Draws one entry and shows it: getLaps gives the drawable, getScore the count shown as
		// "x" plus the number, and getCarId the grant type. For example, an entry with carId 2 and
		// score 500 shows x500 and grants 500 currency. A null draw shows and grants nothing.
		current_reward_entry = rewardPicker.drawReward();
		if (current_reward_entry != null) {
			view.findViewById(R.id.itemlayout).setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			View imageView;
			TextView2 textView;
			imageView = view.findViewById(R.id.reward_item);
			textView = (TextView2) view.findViewById(R.id.reward_num);
			imageView.setBackgroundResource(current_reward_entry.getLaps());
			textView.setText("x" + String.valueOf(current_reward_entry.getScore()));
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			grantReward(current_reward_entry.getCarId(), current_reward_entry.getScore());
		}
	}
	
	/** 
	 *  隐藏旋转的白色光圈
	 */
	private void hideRewardItem(View view) {
		// The frame's tag must be a numeric string; tag "3" clears light index 2. Indexes outside
		// 0 to 4 are ignored, while a missing or non-numeric tag makes parseInt throw.
		int index = Integer.parseInt((String) view.getTag()) - 1;
		if (index >= 0 && index < 5) {
			finish_reward_fream_light[index].clearAnimation();
			finish_reward_fream_light[index].setVisibility(View.INVISIBLE);
		}
	}

	/** 
	 * 奖励依次开门动画
	 */
	void playRewardDoorAnim(View view) {
		// The view must be a RelativeLayout2, or the cast throws. Both door animations fill after,
		// so the doors stay open. Each call ends by drawing and granting a reward, so each opened
		// frame grants once.
		hideRewardItem(view);
		RelativeLayout2 relativeLayout2 = (RelativeLayout2) view;
		View topDoorImage = relativeLayout2.findViewById(R.id.reward_item_high_door);
		View bottomDoorImage = relativeLayout2.findViewById(R.id.reward_item_low_door);
		
		View bgView = relativeLayout2.findViewById(R.id.finish_reward_light_brakgroud);
		bgView.setVisibility(View.VISIBLE);
		
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		Animation animation = AnimationUtils.loadAnimation(activity,R.anim.finish_reward_light_brakgrund_anim);
		animation.setAnimationListener(new StartAnimationOnEnd(this,bgView));
		bgView.startAnimation(animation);
		// 框框爆出来的动画
		Animation rewardHighDoorAnim = new XmlTranslateAnimationSet(activity,
				R.anim.reward_high_door_anim);
		rewardHighDoorAnim.setFillAfter(true);
		Animation rewardLowDoorAnim = new XmlTranslateAnimationSet(activity,
				R.anim.reward_low_door_anim);
		rewardLowDoorAnim.setFillAfter(true);
		// 开始动画
		topDoorImage.startAnimation(rewardHighDoorAnim);
		bottomDoorImage.startAnimation(rewardLowDoorAnim);
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_upgrade);
		// 显示并发放抽到的奖励
		showRewardItem(view);
	}
}
